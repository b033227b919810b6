package javafx.scene.control;

/**
 * Stand-in for JavaFX 8's LabelBuilder, which JavaFX 9 dropped: only the members the code calls.
 */
public class LabelBuilder {
	private String id, text, style;

	public static LabelBuilder create() {
		return new LabelBuilder();
	}

	public LabelBuilder id(String id) {
		this.id = id;
		return this;
	}

	public LabelBuilder text(String text) {
		this.text = text;
		return this;
	}

	public LabelBuilder style(String style) {
		this.style = style;
		return this;
	}

	public Label build() {
		Label label = new Label(text);
		label.setId(id);
		if(style != null) label.setStyle(style);
		return label;
	}
}
