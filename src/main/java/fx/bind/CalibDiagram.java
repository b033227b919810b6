/*
 * Binds a calibration chart to live controller memory, so that readings, settings and maps keep
 * the chart up to date and edited multiplier points are written back. afterLoad sets up the style,
 * the two condition labels and the tooltips, and bind (given the main frame) attaches every
 * listener, so afterLoad's nodes must exist before bind runs. Sector change events on the petrol
 * and gas maps are collected through delayed listeners. MapInternalListener rebuilds each map
 * curve from its time/pressure pairs and then runs the matching MapLevelListener, which rebuilds
 * the tolerance band around that curve.
 */
package fx.bind;

import eg.chartfx.PlotArea;
import eg.chartfx.PlotType;
import eg.chartfx.Point;
import eg.common.ActionDelayListener;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxVmListenerChange;
import fx.common.FxVmListenerChangeBit;
import fx.components.AbstractLoad;
import fx.components.EgCalibChart;
import fx.components.EgConditionLabel;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.LabelBuilder;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.SVGPath;

import javax.swing.Timer;

public class CalibDiagram extends AbstractLoad implements FxInterfaceCustomBind
{
	//main
	private FxMainFrame mainFrame;

	//Nodes
	@FXML private SVGPath backgroundPath;
	@FXML private EgCalibChart calibChart;

	//map updater
	private ActionDelayListener petrolLevelMapListener;
	private ActionDelayListener gasLevelMapListener;

	@Override
	public void afterLoad()
	{
		// The style class name set here prefixes every background id this class uses, for example
		// "calibDiagram-idle".
		setStyleClassName("calibDiagram");
		backgroundPath.setId(getStyleClassName()+"-idle");

		getCondition().add(new EgConditionLabel(0, "plain", "fx.noRpmCond", "No RPM"));
		getCondition().add(new EgConditionLabel(1, "warning", "fx.tempBelow50Cond", "Engine temperature below 50 C"));

		setTooltipsHeader(
			LabelBuilder.create().id("fx.mapsHeader").
			text("Calibration diagram").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsPetrolGasTooltip").
			text("Blue line is the gas map. Red line is the petrol map.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsMultiplierTooltip").
			text("Dark blue line with the points is the multiplier.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsAutoadaptationTooltip").
			text("Yellow field is the range of the multiplier autoadaptation.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsTooltip").
			text("Gray field is the injection opening time range below the idling time.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.colorWorkingStateTooltip").
			text("Color indicate working state.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsEditMulTooltip").
			text("Click point to edit multiplier value.").
			build());
		getTooltips().add(
			LabelBuilder.create().id("fx.mapsDoubleClickTooltip").
			text("Double click adjusts to the size of the window.").
			build());

		// Any key press in the multiplier editor hides the open tooltip, so the tooltip does not
		// cover the value being typed.
		calibChart.edit.addKeyPressedListener(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent t)
			{
				getTool().hideTooltip();
			}
		});

		calibChart.repaint();
	}

	@Override
	public void bind(FxMainFrame pFx)
	{
		mainFrame = pFx;

		mainFrame.mp.passwordProtection.addFxComponent(this);
		mainFrame.mainPanel.addNoDragNode(this);
		mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

		FxVmListenerChange listener = new FxVmListenerChange(){
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				// Bit 0 is set when the engine reports zero RPM, and bit 1 mirrors bit 15 of
				// conditions2.
				getTool().setConditionBit(0, mainFrame.mp.mem.readings.rpm.getInt() == 0);
				getTool().setConditionBit(1, mainFrame.mp.mem.readings.conditions2.getBit(15));

				// The checks run in priority order: with no condition set the background is
				// active, and the idle look wins over the warning when both bits are set.
				if(getTool().getConditionState() == 0)
					backgroundPath.setId(getStyleClassName()+"-active");
				else if(getTool().isConditionBit(0))
					backgroundPath.setId(getStyleClassName()+"-idle");
				else if(getTool().isConditionBit(1))
					backgroundPath.setId(getStyleClassName()+"-warning");
			}

		};
		// The listener runs once before it is registered, so the background and condition bits
		// match the current readings without waiting for the first change.
		listener.changeListener(null);
		mainFrame.mp.mem.readings.rpm.addChangeListener(listener);
		mainFrame.mp.mem.readings.conditions2.addChangeListener(listener);

		FxVmListenerChange pointerListener = new FxVmListenerChange(){
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				int map = mainFrame.mp.mem.readings.pressMap.getInt();
				int time = mainFrame.mp.mem.readings.petrolTime1.getInt();
				// The injection time is stored in hundredths, so a petrolTime1 of 350 puts the
				// pointer at x 3.5 with y equal to the raw MAP value.
				calibChart.pointer.setPointerXY(time / 100.0, map);
				calibChart.pointer.repaint();
			}
		};
		mainFrame.mp.mem.readings.pressMap.addChangeListener(pointerListener);
		mainFrame.mp.mem.readings.petrolTime1.addChangeListener(pointerListener);

		mainFrame.mp.mem.settings.idleInjectionTime.addChangeListener(new FxVmListenerChange(){
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				calibChart.setIdleTime(pVar.getInt() / 100.0);
			}
		});

		//writes the multiplier once the user has stopped editing it
		Timer timer = new Timer(300, new FxActionListener(){
			// This keeps the change flag from the previous 300 ms tick, so the write happens only
			// on the first tick after editing stops.
			boolean lastChange = false;
			@Override
			public void fxActionPerformed(ActionEvent ae)
			{
				boolean change = calibChart.multiplier.isChange();
				if(lastChange && !change)
				{
					byte[] mul = new byte[calibChart.multiplier.point.size()];
					for(int i = 0; i < mul.length; i++)
						mul[i] = new BigDecimal(calibChart.multiplier.point.get(i).y * 100).setScale(0, BigDecimal.ROUND_HALF_UP).byteValue();
					mainFrame.mp.mem.settings.multiplier.setData(mul, true);
					// The reference multiplier gets the same bytes as the multiplier, which also
					// moves the autoadaptation band to the newly written values.
					mainFrame.mp.mem.settings.multiplierRef.setData(mainFrame.mp.mem.settings.multiplier.getData(), true);
					mainFrame.mp.mem.settings.multiplier.write();
					mainFrame.mp.mem.settings.multiplierRef.write();
				}
				lastChange = change;
			}
			});
		timer.setRepeats(true);
		timer.start();

		mainFrame.mp.mem.settings.multiplier.addChangeListener(new FxVmListenerChange(){
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				byte[] mul = pVar.getData();
				// The loop stops at the shorter of the chart points and the received bytes, so a
				// short buffer leaves the remaining points unchanged.
				for(int i = 0; i < calibChart.multiplier.point.size() && i < mul.length; i++)
					calibChart.multiplier.point.get(i).y = (mul[i] & 0xff) / 100f;
				// The change flag is read once here, so values that arrive from memory are not
				// taken as user edits on the next timer tick.
				calibChart.multiplier.isChange();
				calibChart.multiplier.repaint();
				calibChart.edit.recalculate();
			}
		});


		// Each map has its own delayed listener, so many sector changes arriving together request
		// one band rebuild instead of one rebuild per sector.
		petrolLevelMapListener = new ActionDelayListener(100, new MapLevelListener(mainFrame.mp.mem.maps.petrolMap, calibChart.internalPetrolMap, calibChart.petrolLevelPlus, calibChart.petrolLevelMinus, calibChart.petrolLevelArea));
		gasLevelMapListener = new ActionDelayListener(100, new MapLevelListener(mainFrame.mp.mem.maps.gasMap, calibChart.internalGasMap, calibChart.gasLevelPlus, calibChart.gasLevelMinus, calibChart.gasLevelArea));
		for(int i = 0; i < mainFrame.mp.mem.maps.petrolMap.length; i++)
			mainFrame.mp.mem.maps.petrolMap[i].addChangeListener(new VmListenerChange(){
				@Override
				public void changeListener(VmVariable pVar)
				{
					petrolLevelMapListener.performLater();
				}
			});
		for(int i = 0; i < mainFrame.mp.mem.maps.gasMap.length; i++)
			mainFrame.mp.mem.maps.gasMap[i].addChangeListener(new VmListenerChange(){
				@Override
				public void changeListener(VmVariable pVar)
				{
					gasLevelMapListener.performLater();
				}
			});

		new MapInternalListener(calibChart.internalPetrolMap, mainFrame.mp.mem.maps.petrolMapTime, mainFrame.mp.mem.maps.petrolMapPress, petrolLevelMapListener).bind();
		new MapInternalListener(calibChart.internalGasMap, mainFrame.mp.mem.maps.gasMapTime, mainFrame.mp.mem.maps.gasMapPress, gasLevelMapListener).bind();

		mainFrame.mp.mem.settings.bitSettings3.addChangeBitListener(4, new FxVmListenerChangeBit(){
			@Override
			public void fxChangeBitListener(VmVariable pVar, int pBitNr)
			{	
				calibChart.refArea.visible = pVar.getBit(pBitNr);
				calibChart.refArea.repaint();
			}
		});
		mainFrame.mp.mem.settings.multiplierRef.addChangeListener(new FxVmListenerChange(){
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				byte[] mul = pVar.getData();
				// The autoadaptation range is also in hundredths: a multiplier byte of 100 with
				// autoAdapMaxChange of 10 gives a band from 0.9 to 1.1.
				double range = mainFrame.mp.mem.settings.autoAdapMaxChange.getInt() / 100d;
				// The loop is bounded by the multiplier point count, so refPlus and refMinus need
				// at least as many points as the multiplier.
				for(int i = 0; i < calibChart.multiplier.point.size() && i < mul.length; i++)
				{
					calibChart.refPlus.point.get(i).y = (mul[i] & 0xff) / 100d + range;
					calibChart.refMinus.point.get(i).y = (mul[i] & 0xff) / 100d - range;
				}
				calibChart.refArea.repaint();
			}
		});
		mainFrame.mp.mem.settings.bitSettings2.addChangeBitListener(0, new FxVmListenerChangeBit(){
			@Override
			public void fxChangeBitListener(VmVariable pVar, int pBitNr)
			{
				calibChart.setTurboMode(pVar.getBit(pBitNr));
				calibChart.repaint();
			}
		});
	}

	/**
	 * Rebuilds the plus and minus edges of a map's tolerance band from how full each map sector
	 * is.
	 */
	private class MapLevelListener extends FxActionListener
	{
		VmVariable[] sectors;
		PlotType map;
		PlotType plus;
		PlotType minus;
		PlotArea area;

		MapLevelListener(VmVariable[] pSectors, PlotType pMap, PlotType pPlus, PlotType pMin, PlotArea pArea)
		{
			sectors = pSectors;
			map = pMap;
			plus = pPlus;
			minus = pMin;
			area = pArea;
		}
		@Override
		public void fxActionPerformed(ActionEvent e)
		{
			plus.point.clear();
			minus.point.clear();
			for(int i = 0; i < sectors.length; i++)
			{
				// Sector i is centred at x = i + 1.5, and a sector whose centre lies outside the
				// drawn map curve adds no band point.
				double x = i + 1.5d;
				if(map.isXInside(x))
				{
					byte[] data = sectors[i].getData();
					//count the leading non-empty 4-byte entries of the sector
					int points;
					// Each sector is read as up to ten 4-byte entries, so its data must hold at
					// least 40 bytes, and counting stops at the first all-zero entry.
					for(points = 0; points < 10; points++)
						if(data[points*4] == 0 && data[points*4+1] == 0 && data[points*4+2] == 0 && data[points*4+3] == 0)
							break;
					// Fewer filled entries give a wider band: 4 filled entries give a delta of 3 *
					// 6 = 18 on each side of the curve, and 10 filled entries give 0.
					double delta = 3 * (10 - points);
					// The first band point moves to the sector's left edge (i + 1.0), and the last
					// one moves to its right edge (i + 2.0) when the next centre falls outside the
					// curve, so the band covers the full extent of its end sectors.
					if(plus.point.isEmpty())
						x -= 0.5;
					else if(!map.isXInside(x+1.0))
						x += 0.5;
					double y = map.getY(x);
					plus.point.add(new Point(x, y + delta));
					minus.point.add(new Point(x, y - delta));
				}
			}
			area.repaint();
		}
	}

	/**
	 * Rebuilds a map curve from its paired time and pressure variables whenever any of them
	 * changes, then refreshes the level band that depends on that curve.
	 */
	private class MapInternalListener extends FxVmListenerChange
	{
		private ActionDelayListener calcLater;
		private ActionListener listener;
		private PlotType plot;
		private VmVariable[] timeVar;
		private VmVariable[] pressVar;
		MapInternalListener(PlotType pPlot, VmVariable[] pTimeVar, VmVariable[] pPressVar, ActionListener pListener)
		{
			plot = pPlot;
			timeVar = pTimeVar;
			pressVar = pPressVar;
			listener = pListener;
			calcLater = new ActionDelayListener(100, new FxActionListener(){
				@Override
				public void fxActionPerformed(ActionEvent e)
				{
					plot.point.clear();
					for(int i = 0; i < timeVar.length; i++)
					{
						int t = timeVar[i].getInt();
						int p = pressVar[i].getInt();
						// A pair is skipped if either value is zero. For example, t = 250 and p =
						// 120 give the point (2.5, 120).
						if(t != 0 && p != 0)
							plot.point.add(new Point(t/100d, p));
					}
					plot.repaint();
					// The band is recomputed only after the curve has been rebuilt, because
					// MapLevelListener reads its y values from this curve through getY and
					// isXInside.
					listener.actionPerformed(null);
				}
			});
		}
		void bind()
		{
			// Uses the time array's length for both arrays, so pressVar must have at least as many
			// entries as timeVar.
			for(int i = 0; i < timeVar.length; i++)
			{
				timeVar[i].addChangeListener(this);
				pressVar[i].addChangeListener(this);
			}
		}
		@Override
		public void fxChangeListener(VmVariable pVar)
		{
			calcLater.performLater();
		}
	}

}
