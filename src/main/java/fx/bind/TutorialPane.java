/*
 * Shows a tutorial as a list of lessons, each a list of styled labels, in a pane with Back, Next
 * and Finish buttons. setRunning plays a horizontal scale animation to show or hide the pane, and
 * opening it reloads the current lesson and loads the tutorial settings resource. A lesson change
 * first collapses the text box. When that finishes, it swaps in the new labels, fits the diagram
 * zoom to a group, then expands the box again. When the expand finishes, it starts shaking a
 * diagram element and runs the lesson's load listener. The lessonNr and lessonShakeCmp fields are
 * shared by all these handlers, and reset plus repeated getNext walk every label of every lesson
 * in order.
 */
package fx.bind;

import fx.components.EgGroupShake;
import fx.main.FxMainFrame;
import fx.main.InterfaceLanguageObjectList;

import java.util.ArrayList;

import javafx.animation.ScaleTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

public class TutorialPane extends BorderPane implements InterfaceLanguageObjectList
{
	/**
	 * Gives access to mainPanel for node lookup and zooming, to mp for the connection manager and
	 * settings loading, and to the frame's tutorialPane field used by the Finish button.
	 */
	private FxMainFrame mainFrame;
	/**
	 * Starts true while the pane is shown, so the first setRunning(true) does nothing. Only a false
	 * followed by true plays the open animation.
	 */
	private boolean runState = true;
	/**
	 * Index into lessonList of the lesson being shown. Buttons are disabled at the ends so clicks
	 * keep it within 0..size-1, and the animation handlers still range-check it before indexing.
	 * Closing the pane from the last lesson resets it to 0.
	 */
	private int lessonNr = 0;
	/**
	 * Filled once by the constructor in display order; the index in this list is the lesson
	 * number.
	 */
	private ArrayList<Lesson> lessonList = new ArrayList<Lesson>();
	/**
	 * Non-null only from the end of a text-box open animation until the next lesson change or the
	 * pane's close, both of which stop the shake before dropping the reference.
	 */
	private EgGroupShake lessonShakeCmp; //currently shaking diagram element
	/**
	 * Scale the whole pane along X, from 0 to 1 and from 1 to 0, over 500 ms.
	 */
	private ScaleTransition scaleTransOpen, scaleTransClose;
	/**
	 * Scale only textBox along Y over 250 ms. They run chained: the close animation's finish
	 * handler swaps the text and then plays the open one.
	 */
	private ScaleTransition openLessonTrans, closeLessonTrans;
	private Button nextButton,backButton,finishButton;
	private HBox buttonPane;
	private VBox textBox;
	/**
	 * Cursor for getNext: a lesson index and a label index within that lesson.
	 */
	private int langListIndexLesson,langListIndexLine;
	
  @Override
  public void reset()
  {
    // Puts the getNext cursor on the first label of the first lesson; call this before walking the
    // labels.
    langListIndexLesson   = 0;
    langListIndexLine     = 0;
  }
  
  @Override
  public Object getNext()
	{
    // Past the last lesson the walk is over and null is returned on every further call.
    if( langListIndexLesson>= lessonList.size() ) return null;
	  Object retVal = null;
	  // Guards a lesson with no labels; retVal then stays null for this call while the cursor
	  // still advances.
	  if( langListIndexLine< lessonList.get(langListIndexLesson).size() )
      retVal = lessonList.get(langListIndexLesson).get(langListIndexLine);
	  langListIndexLine++;
	  if( langListIndexLine>=lessonList.get(langListIndexLesson).size() )
	  {
      langListIndexLesson++;
      langListIndexLine   =0;
	  }
    return retVal;
	}
	
	/////////////////////////////////////////////////////////////////////////
	//auxiliary class for shake definition
	private class ShakeDef
	{
	  String cmpId;
	  double scale;
    double rotate;
    
	  ShakeDef( String pCmpId,double pScale,double pRotate )
	  {
	    cmpId = pCmpId;
	    scale = pScale;
	    rotate= pRotate;
	  }
	}
	
	/////////////////////////////////////////////////////////////////////////
	//              lesson class ( array of lines )
	/////////////////////////////////////////////////////////////////////////
	public class Lesson extends ArrayList<Label>
	{
	  String 			fitCmpId;
	  ShakeDef 			shakeCmp;  //component to shake and its shake parameters
	  Runnable      listener;
	  
	  Lesson( String pFitCmpId,ShakeDef pShakeCmp )
	  { fitCmpId = pFitCmpId; shakeCmp = pShakeCmp; }
	 
	  /**
	   * Skips a null label. Each added label gets the "tutorial" style class, and this is returned
	   * so calls can be chained in the lesson declarations.
	   */
	  Lesson addLabel( Label pLabel )
	  {
	  	if( pLabel!=null )
	  	{
	      pLabel.getStyleClass().add("tutorial");
	  	  this.add( pLabel );
	  	}
	    return this;
	  }
	  /**
	   * Replaces any earlier listener and returns this for chaining.
	   */
	  Lesson setLoadListener( Runnable pListener )
	  { listener=pListener;return this; } 
	}
	
  /////////////////////////////////////////////////////////////////////////
	//                         Constructor
  /////////////////////////////////////////////////////////////////////////
	public TutorialPane( FxMainFrame pFx )
	{
		//init vars
		mainFrame       = pFx;
	  this.setId("tutorialPane");
	  
	  //create buttons
	  nextButton      = ButtonBuilder.create().id("fx.tutorialNextButton")
	  																				.text("Next >").build();
	  backButton      = ButtonBuilder.create().id("fx.tutorialBackButton")
																					.text("< Back").build();
	  // Starts disabled because the first lesson shown is index 0; setLessonNr keeps it in step
	  // afterwards.
	  backButton.setDisable(true);
	  finishButton    = ButtonBuilder.create().id("fx.tutorialFinishButton")
																					.text("Finish").build();
    
	
	  // 5 px spacing between the Back and Next buttons on the left side.
	  buttonPane      = new HBox(5);
	  buttonPane.setAlignment(Pos.TOP_LEFT);
	  buttonPane.getChildren().addAll( backButton,nextButton );
	  
	  //box for text lines
	  textBox         = new VBox(); 
	  // 10 px left padding separates the lesson text from the buttons.
	  textBox.setPadding( new Insets(0,0,0,10) );
	  
	  //set panel layout components
	  setLeft(buttonPane);
	  setCenter(textBox);
	  setRight(finishButton);
	  BorderPane.setAlignment(finishButton,Pos.TOP_RIGHT);
	  
	  //event handlers
	  nextButton.addEventHandler( ActionEvent.ACTION,new EventHandler<ActionEvent>(){
    public void handle( ActionEvent t )
    {
      // Next is disabled on the last lesson, so clicking cannot move lessonNr past size-1; the
      // same goes for Back below 0.
      setLessonNr( lessonNr+1 );
    }});

    backButton.addEventHandler( ActionEvent.ACTION,new EventHandler<ActionEvent>(){
    public void handle( ActionEvent t )
    {
      setLessonNr( lessonNr-1 );
    }});

    finishButton.addEventHandler( ActionEvent.ACTION,new EventHandler<ActionEvent>(){
    public void handle( ActionEvent t )
    {
    	// Closes through the frame's tutorialPane field rather than this pane directly.
    	mainFrame.tutorialPane.setRunning(false);
    }});
	    
    //pane's open animation
    scaleTransOpen = new ScaleTransition( Duration.millis(500), this );
    // Widens the pane from zero to full width in one 500 ms run.
    scaleTransOpen.setFromX(0.0);
    scaleTransOpen.setToX(1.0);
    scaleTransOpen.setCycleCount(1);
    scaleTransOpen.setOnFinished( new EventHandler<ActionEvent>(){
		public void handle( ActionEvent t )
		{
			// Re-applies the same lesson number to replay the text-box close and open cycle. This
			// brings back the labels, zoom, shake and listener that the close handler cleared.
			setLessonNr( lessonNr );									 //reload lesson
			// Loads the tutorial settings only after the pane has fully opened.
			loadTutorialSettings();
		}});

    //pane's close animation
    scaleTransClose = new ScaleTransition( Duration.millis(500), this );
    // Mirror of the open animation, narrowing the pane from full width to zero.
    scaleTransClose.setFromX(1.0);
    scaleTransClose.setToX(0.0);
    scaleTransClose.setCycleCount(1);
    scaleTransClose.setOnFinished( new EventHandler<ActionEvent>(){
		public void handle( ActionEvent t )
		{
      setVisible(false);
      // Zero minimum height lets the hidden pane give up its layout space. setRunning(true)
      // restores the computed minimum with USE_COMPUTED_SIZE.
      setMinHeight(0.0);
			// The labels are removed so that reopening shows them again only through the text-box
			// animations.
			textBox.getChildren().clear(); //remove text when pane closed
			// If the pane closes on the last lesson it starts from the first next time; otherwise
			// reopening resumes the same lesson.
			if( lessonNr>= lessonList.size()-1 ) lessonNr=0; //if tutorial has been completed
			// Stops any shaking element so nothing keeps moving while the pane is hidden.
			if( lessonShakeCmp!=null ) { lessonShakeCmp.setShake(false); lessonShakeCmp=null; }
			// The same zoom call used when a lesson has no group to fit.
			mainFrame.mainPanel.zooming(0.000001);             //reset diagram's scale
		}});
    
    //text box's open animation, contains deferred start animation of diagram element
    openLessonTrans = new ScaleTransition( Duration.millis(250), textBox );
    // Expands the text box vertically from 0 to 1 in 250 ms, after its contents have been
    // replaced.
    openLessonTrans.setFromY(0.0);
    openLessonTrans.setToY(1.0);
    openLessonTrans.setCycleCount(1);
    openLessonTrans.setOnFinished( new EventHandler<ActionEvent>(){
		public void handle( ActionEvent t )
		{
	    //start shake animation on diagram element
	    if( lessonNr>=0 && lessonNr<=(lessonList.size()-1) )
	    {
	      if( lessonList.get(lessonNr).shakeCmp!=null )
	      {
	        Node node = mainFrame.mainPanel.lookup("#"+
	        																			 lessonList.get(lessonNr).shakeCmp.cmpId );
	        if( node!=null && EgGroupShake.class.isInstance(node) )
	        {
	          // Kept in the field so setLessonNr and the pane's close handler can stop this shake
	          // later.
	          lessonShakeCmp = (EgGroupShake)node;
	          lessonShakeCmp.setShakeScale( lessonList.get(lessonNr).shakeCmp.scale );
	          lessonShakeCmp.setShakeRotate( lessonList.get(lessonNr).shakeCmp.rotate );
	          lessonShakeCmp.setShake(true);
	        }
	      }
	    }
	    // The listener runs after the shake starts. For the Settings and Maps lessons it reloads
	    // the tutorial settings each time the lesson is shown. For the gas injector lesson it
	    // zooms to 0.70 after the group fit.
	    if( lessonNr>=0 && lessonNr<=(lessonList.size()-1) )
	    {
	      if( lessonList.get(lessonNr).listener!=null )
	      	lessonList.get(lessonNr).listener.run();
	    }
			
		}});

    //text box's close animation, contains deferred open animation of next text box
    closeLessonTrans = new ScaleTransition( Duration.millis(250), textBox );
    // Collapses the text box from full height, even if it was in the middle of opening when play
    // was called.
    closeLessonTrans.setFromY(1.0);
    closeLessonTrans.setToY(0.0);
    closeLessonTrans.setCycleCount(1);
    closeLessonTrans.setOnFinished( new EventHandler<ActionEvent>(){
		public void handle( ActionEvent t )
		{
		  // The same Label objects are reused every time a lesson is shown. Clearing first matters
		  // because JavaFX rejects a node added twice to one children list.
		  textBox.getChildren().clear();
	    if( lessonNr>=0 && lessonNr<=(lessonList.size()-1) )
	    	for( int i=0; i< lessonList.get(lessonNr).size(); i++ )
		      textBox.getChildren().add( lessonList.get(lessonNr).get(i) );
	   
	  	//fit scale to the diagram element
	    Group nextFitGroup=null;
		  if( lessonNr>=0 && lessonNr<=(lessonList.size()-1) )
		  {
        if( lessonList.get(lessonNr).fitCmpId!=null )
        {
          Node node = mainFrame.mainPanel.lookup("#"+
          																			 lessonList.get(lessonNr).fitCmpId );
          // Only a Group can be fitted; any other node type, or a missing id, falls back to the
          // zoom reset below.
          if( node!=null && Group.class.isInstance(node) )
          	nextFitGroup = (Group)node;
        }
		  }
		  if( nextFitGroup!=null )
      	 mainFrame.mainPanel.setAdjustScaleToGroup( nextFitGroup );
      else
      	 mainFrame.mainPanel.zooming(0.000001);
		  
      // Playing the open animation here, rather than in setLessonNr, makes the text expand only
      // after it has been swapped.
      openLessonTrans.play();  //open text box animation 
		}});
    
    //////////////////////////////////////////////////////////////////////
    //                     tutorial lessons declarations
    //////////////////////////////////////////////////////////////////////
    lessonList.add( new Lesson(null,null)
    .addLabel( LabelBuilder.create().id("fx.tutorialPreludeLine1")  .text("Tutorial.")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialPreludeLine2")  .text("This tutorial will help You to learn step by step how to use the program.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialPreludeLine3")  .text("Click \"Next\" in order to proceed to the next step.").build() )
    );

    // A lesson with neither a fit group nor a shake definition: the zoom is reset and nothing
    // shakes. The same holds for other lessons built with null, null.
    lessonList.add( new Lesson(null,null)
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine1")  .text("Toolbar:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine2")  .text("At the top of the program there is a toolbar with buttons representing particular program functions.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine3")  .text("These are: write / read / view settings, zoom in / zoom out the view, undo / redo, etc.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine4")  .text("Whenever You hover mouse cursor over any toolbar button, the hint will appear with description what does it is do.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")      .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine5")  .text("Try to hover mouse cursor over each toolbar icon and find out what they are for.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialToolbarLine6")  .text("Now please open the Preferences window using toolbar button.").build() )
    );

    // Shakes the diagram node with id petrolInj3 at scale 1.3 and rotate 10.0, with no zoom fit.
    lessonList.add( new Lesson(null,new ShakeDef("petrolInj3",1.3,10.0))
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine1")  .text("Diagram:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine2")  .text("The main part of the software is a diagram representing the gas system.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine3")  .text("Whenever You hover mouse cursor over any toolbar button, the hint will appear with description what does it is do.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")      .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine4")  .text("Please hover mouse cursor over the petrol injector no. 3 and wait few seconds.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine5")  .text("After a while the hint with description of that element function will show up, especially:").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine6")  .text(" - what does displayed value mean,").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine7")  .text(" - what does displayed element colour stand for,").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine8")  .text(" - what would happen if the mouse button will be pressed.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine9")  .text("At the bottom of hint window there is a description at what state the element is at the moment.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialDiagramLine10") .text("Try to hover the mouse over the other diagram components and find out more about them.").build() )
    );

    lessonList.add( new Lesson(null,null)
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine1")  .text("Navigating on the diagram:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine2")  .text("Use the mouse scroll button or toolbar buttons in order to zoom in / zoom out the diagram.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine3")  .text("Press and hold down the left mouse button and drag it in any direction to move the view.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine4")  .text("Double click the left button mouse over any element to enlarge it.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine5")  .text("Again, double click the left mouse button to return to the whole diagram view.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")         .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine6")  .text("Please try to enlarge any element at the diagram.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialNavigationLine7")  .text("Then move the program view in any direction in order to focus it on desired element.").build() )
    );

    lessonList.add( new Lesson(null,null)
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine1")  .text("Colors:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine2")  .text("Color of particular element on the diagram is corresponding to its present status:").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine3")  .text("gray - idle state: no RPM, no connection, component is disabled, etc.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine4")  .text("green - active state: everything is OK and works properly").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine5")  .text("yellow - warning state: temperature too low, no injection signal, too low RPM value, etc.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine6")  .text("red - error state: component disconnected, short circuit, open circuit or damaged.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine7")  .text("Detailed description of present state of the element is displayed at the bottom of the hint window.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")     .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialColorsLine8")  .text("Try to hover your mouse over elements having different colors in order to check their condition.").build() )
    );

    // Shakes petrolEcu, and its listener reloads the tutorial settings each time this lesson
    // finishes opening.
    lessonList.add( new Lesson(null,new ShakeDef("petrolEcu",1.0,1.0))
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine1")  .text("Settings:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine2")  .text("To change the settings of any element, You must hover mouse cursor over it and click it with the left mouse button.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine3")  .text("After a while the settings window should be displayed.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine4")  .text("To check if particular element has any adjustable parameters, please hover mouse cursor over it.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine5")  .text("After this the cursor will change its shape to a hand icon and a tool-tip “click to show settings” will appear.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")       .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine6")  .text("Open the Engine settings and change the number of cylinders to 3.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSettingsLine7")  .text("Click the mouse button on any of other diagram elements and see what parameters are adjustable in them.").build() )
    .setLoadListener( new Runnable(){public void run(){ loadTutorialSettings(); }} )
    );

    // Shakes the diagram node with id pc at scale 1.0 and rotate 4.0.
    lessonList.add( new Lesson(null,new ShakeDef("pc",1.0,4.0))
    .addLabel( LabelBuilder.create().id("fx.tutorialConnectionLine1")  .text("Establishing connection with the gas controller:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialConnectionLine2")  .text("PC symbol allows to establish connection between Your computer and gas controller.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialConnectionLine3")  .text("Its settings window allows to select the serial port or enable automatic connection mode.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialHint")             .text("Hint:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialConnectionLine4")  .text("Click on the symbol of two vertical arrows on top right side of the diagram").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialConnectionLine5")  .text("or press F5 button on Your keyboard to enable automatic connection mode with gas controller.").build() )
    );

    // Fits the zoom to the group with id calibDiagram and reloads the tutorial settings once the
    // lesson has opened.
    lessonList.add( new Lesson("calibDiagram",null)
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine1")  .text("Maps and multiplier:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine2")  .text("This element shows two lines which are representing collected maps.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine3")  .text("Blue line is the gas map. Red line is the petrol map.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine4")  .text("If these two lines are close to each other car should run well on both fuels.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine5")  .text("The range where the maps are not collected precisely enough are blurred with blue or red clouds.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine6")  .text("Multiplier: dark blue line with the point on each milisecond.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine7")  .text("Actual operation point: green point of intersection of vertical and horizontal axis.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine8")  .text("Range of the multiplier autoadaptation: yellow field around multiplier line.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine9")  .text("Injection opening time range below the idling time: gray field.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine10") .text("To change the multiplier value please click and hold left mouse button and drag the desired point of the multiplier up or down.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsLine11") .text("You may also use the arrow keys or PGUP / PGDOWN keys on your keyboard.").build() )
    .setLoadListener( new Runnable(){public void run(){ loadTutorialSettings(); }} )
    );

    // Shakes the node with id autocalibration at scale 1.2 and rotate 5.0.
    lessonList.add( new Lesson(null,new ShakeDef("autocalibration",1.2,5.0))
    .addLabel( LabelBuilder.create().id("fx.tutorialCalibrationLine1")  .text("Calibration module:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialCalibrationLine2")  .text("This element allows You to run the autocalibration process by pressing START button using left mouse button.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialCalibrationLine3")  .text("When You will open the settings window, it is possible to calculate the multiplier,").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialCalibrationLine4")  .text("erase both maps and change autoadaptation settings.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")          .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialCalibrationLine5")  .text("Open the Calibration settings window, and try to change value of some parameters.").build() )
    );

    // Fits the zoom to the switch group, with no shake.
    lessonList.add( new Lesson("switch",null)
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine1")  .text("Changeover switch module:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine2")  .text("This element allows you to change the fuel type on which car is running.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine3")  .text("Clicking the middle button, enables to changeover between fuels fluently, as in the real changeover switch.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine4")  .text("Clicking on the \"G\" symbol causes immediate changeover to GAS.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine5")  .text("Clicking on the symbol of the petrol distributor causes immediately changeovers to petrol.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialHint")         .text("Hint:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialSwitchLine6")  .text("Use the tilde button on Your keyboard ( '~' ) in order to changeover between both fuels immediately.").build() )
    );

    // Fits the zoom to the rpm group, with no shake.
    lessonList.add( new Lesson("rpm",null)
    .addLabel( LabelBuilder.create().id("fx.tutorialRpmLine1")  .text("RPM module:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialRpmLine2")  .text("Tachometer represents value of actual engine revolutions, level and range of revolutions for changeover between fuels.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")         .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialRpmLine3")  .text("Open the settings window, change the changeover to GAS level and the range of the minimum and maximum revolutions").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialRpmLine4")  .text("and see what changes will it cause on the tachometer display.").build() )
    );

    // Uses both features: the zoom is fitted to gasInj2 while the text is collapsed, then
    // gasInjCon2 shakes at scale 1.3 with no rotation, and the listener's zoom of 0.70 is applied
    // last.
    lessonList.add( new Lesson("gasInj2",new ShakeDef("gasInjCon2",1.3,0.0))
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine1")  .text("Gas injector:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine2")  .text("This element shows the actual gas injection time.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine3")  .text("In settings You may define injector type and change the parameters of changeover between fuels.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine4")  .text("To temporarily turn off the injector during operation, please click on the symbol of the injector plug.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialExercise")          .text("Exercise:")
    .style("-fx-font-style: italic").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine5")  .text("Open the Gas injector settings window and check what parameters are there.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialGasInjectorLine6")  .text("Disconnect and reconnect the gas injector (please click the flashing symbol of injector plug using left mouse button).").build() )
    .setLoadListener( new Runnable(){public void run(){ mainFrame.mainPanel.zooming(0.70); }} )
    );

    // Fits the zoom to the mapsensor group, with no shake.
    lessonList.add( new Lesson("mapsensor",null)
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine1")  .text("Gas and temperature sensor:")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine2")  .text("This element indicates the values of actual gas temperature, gas pressure and MAP.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine3")  .text("In settings we can change the value of gas working pressure, gas minimum pressure and gas working temperature.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine4")  .text("Corrections of the pressure and gas temperature can be also changed here.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine5")  .text("If the pressure drops below a value set as minimum, it turns yellow color.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialMapsensorLine6")  .text("If gas or temperature sensor error is detected it turns red color.").build() )
    );

    // The last lesson: Next is disabled here, and closing the pane from it resets lessonNr to 0.
    lessonList.add( new Lesson(null,null)
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine1")  .text("Finish.")
    .style("-fx-font-weight: bold").build()  )
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine2")  .text("Congratulation. You have succesfully learned many features offered by this software.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine3")  .text("Try to increase Your skills and check other elements on the diagram: what they are for and what settings they have.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine4")  .text("Remember that You may always hover your mouse over any element to check the hint window content.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine5")  .text("You may also refer to documentation attached to this software or contact with our Technical Support department.").build() )
    .addLabel( LabelBuilder.create().id("fx.tutorialFinishLine6")  .text("Good luck.").build() )
    );
    
	}

	/////////////////////////////////////////////////////////////////////////
	//                          Methods
	/////////////////////////////////////////////////////////////////////////
  public void  setRunning( boolean pState )
  {
  	// Repeated calls with the same state do nothing, so they never restart an animation.
  	if( runState!=pState )
  	{
  	  runState=pState;
  	  if( runState )
  	  {
        // The pane becomes visible before it is widened from zero, so the open animation can be
        // seen.
        setVisible(true);
        // Undoes the zero min height set when the pane closed.
        setMinHeight(USE_COMPUTED_SIZE);
        // Drops any live connection before the tutorial settings are loaded at the end of the open
        // animation.
        mainFrame.mp.connectManager.disconnect();
        // Puts keyboard focus on Next so the tutorial can be advanced without the mouse.
        nextButton.requestFocus();
        // A close still running would hide the reopened pane when it finishes.
        scaleTransClose.stop();
        scaleTransOpen.play();
  	  }
  	  else
  	  {
  	    // An open still running would load the lesson and the tutorial settings once closed.
  	    scaleTransOpen.stop();
  	    // Hiding, clearing the text and resetting the zoom all happen in this animation's finish
  	    // handler, not here.
  	    scaleTransClose.play();
  	  }
  	}
  }

  /**
   * Reports the last requested state, which changes at once even while an animation is still
   * running.
   */
  public boolean isRunning()
  { return runState; }

  /**
   * Returns the field itself, not a copy, so changes made through it affect what the pane shows.
   */
  public ArrayList<Lesson> getLessonList()
  { return lessonList; }

	/**
	 * Called when the pane finishes opening and by the Settings and Maps lesson listeners. The
	 * settings come from the classpath resource /settings/tutorial.set.
	 */
	private void loadTutorialSettings() //load settings (simulation) for tutorial
	{
		// Disconnects first, so loading the file happens with no active connection.
		mainFrame.mp.connectManager.disconnect();
		mainFrame.mp.fileMemory.loadFromFileToSoftware(
		getClass().getResource("/settings/tutorial.set"));
	}
  
  /**
   * Does not clamp its argument; callers keep it in range. The button states are derived from it.
   * With the 14 declared lessons, index 0 disables Back and index 13 disables Next.
   */
  private void setLessonNr( int pNr )
  {
  	lessonNr=pNr;
  	backButton.setDisable(lessonNr<1);
  	nextButton.setDisable(lessonNr>=lessonList.size()-1);
  	// Stops the old lesson's shake before the text changes, so only the newly shown lesson's
  	// element can shake.
  	if( lessonShakeCmp!=null ) { lessonShakeCmp.setShake(false); lessonShakeCmp=null; }
  	// Stopping the open animation keeps its finish handler from starting a shake or listener
  	// mid-change. If the close animation is already running, play leaves it running, and its
  	// finish handler then uses the latest lessonNr, so rapid clicks show only the final lesson.
  	openLessonTrans.stop();
  	closeLessonTrans.play();
  }
  
}
