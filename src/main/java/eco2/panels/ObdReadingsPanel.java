package eco2.panels;

/**
 * Placeholder for the OBD readings shown in the OBD readings dialog; it only holds its place
 * until its content is written.
 */
public class ObdReadingsPanel extends javax.swing.JPanel
{
	public ObdReadingsPanel()
	{
		setName("obdReadingsPanel");
		// A size of its own, so the dialog packed around it is not empty.
		setPreferredSize(new java.awt.Dimension(400, 300));
	}
}
