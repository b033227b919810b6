/*
 * A polyline whose points can be set and read as comma-separated coordinate text, with every
 * tooltip call handed to an EgTool bound to this node.
 */
package fx.components;

import fx.main.InterfaceTooltips;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.shape.Polyline;

public class EgPolyLine extends Polyline implements InterfaceTooltips {

	public EgPolyLine() {

	}

	public EgPolyLine(double... pPoints) {
		super(pPoints);
	}

	public EgPolyLine(String pContent) {
		setContent(pContent);
	}

	private final EgTool tool = new EgTool(this);

	@Override
	public final ObservableList<Node> getTooltips() {
		return tool.getTooltips();
	}

	@Override
	public void setTooltipsHeader(Label pValue) {
		tool.setTooltipsHeader(pValue);
	}

	@Override
	public Label getTooltipsHeader() {
		return tool.getTooltipsHeader();
	}

	@Override
	public void setTooltipsRef(InterfaceTooltips pValue) {
		tool.setTooltipsRef(pValue);
	}

	@Override
	public InterfaceTooltips getTooltipsRef() {
		return tool.getTooltipsRef();
	}

	public final void setContent(String pContent) {
		int a;
		getPoints().clear();
		// Spaces are removed first, so "1, 2, 3,4" gives points 1,2,3,4; a token Double.valueOf
		// cannot parse throws NumberFormatException after the earlier points were added.
		String[] data = pContent.replace(" ", "").split(",");
		for (a = 0; a < data.length; a++) {
			getPoints().add(Double.valueOf(data[a]));
		}
	}

	public final String getContent() {
		StringBuilder str = new StringBuilder("");
		for (int a = 0; a < getPoints().size(); a++) {
			if (a > 0) {
				str.append(',');
			}
			// Values print as Double text, so points set from "1,2" read back as "1.0,2.0".
			str.append(getPoints().get(a));
		}
		return str.toString();
	}
}
