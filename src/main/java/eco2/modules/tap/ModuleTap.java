package eco2.modules.tap;

import eco2.InterfaceModule;
import eco2.MainProgram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The TAP module: the TAP toolbar button and menu item open the TAP dialog, and the TAP firmware
 * item writes a chosen firmware file to the module through the ECU link. Faces without TAP leave
 * these controls null.
 */
public class ModuleTap implements InterfaceModule
{
	private MainProgram mp;

	/**
	 * Reads mp.ctrl.button, so it runs only after the controls are built. It hooks only the
	 * controls this face has.
	 */
	public void bind(MainProgram pMp)
	{
		mp = pMp;
		mp.modules.add(this);

		// One listener serves both the toolbar button and the menu item, so both open the same
		// dialog.
		ActionListener openTap = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openTapDialog();
			}
		};
		if(mp.ctrl.button.toolbarTap != null) mp.ctrl.button.toolbarTap.addActionListener(openTap);
		if(mp.ctrl.button.menuTap != null) mp.ctrl.button.menuTap.addActionListener(openTap);

		if(mp.ctrl.button.menuUpdateTap != null)
		{
			mp.ctrl.button.menuUpdateTap.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updateTapFirmware();
				}
			});
		}
	}

	private void openTapDialog()
	{
		// A face without the TAP dialog ignores the click.
		if(mp.ctrl.dialog.tap == null) return;
		mp.ctrl.dialog.tap.setLocationRelativeTo(mp.ctrl.dialog.main);
		mp.ctrl.dialog.tap.setVisible(true);
	}

	private void updateTapFirmware()
	{
		if(mp.imgTapFileChoser == null) return;
		// Cancelling the chooser ends here and nothing is written.
		if(mp.imgTapFileChoser.showOpenDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) return;
		// the TAP module is reached through the ECU link
		if(mp.connectManager.getConnectState())
		{
			mp.loadSave.update(mp.imgTapFileChoser.getSelectedFile(), true);
			return;
		}
		// When not connected, only a warning is shown. The file must be chosen again next time.
		JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("tap.notConnected.value", "The TAP module is not connected."),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
	}
}
