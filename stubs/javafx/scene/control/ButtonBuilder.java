package javafx.scene.control;

/**
 * Stand-in for JavaFX 8's ButtonBuilder, which JavaFX 9 dropped: only the members the code calls.
 */
public class ButtonBuilder {
	private String id, text;

	public static ButtonBuilder create() {
		return new ButtonBuilder();
	}

	public ButtonBuilder id(String id) {
		this.id = id;
		return this;
	}

	public ButtonBuilder text(String text) {
		this.text = text;
		return this;
	}

	public Button build() {
		Button button = new Button(text);
		button.setId(id);
		return button;
	}
}
