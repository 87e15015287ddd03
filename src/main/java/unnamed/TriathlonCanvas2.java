/*
 * Drives the menus, text pages, splash and loading screens, result screens and top-score table of
 * a triathlon game on a full-screen canvas. What it draws and how keys act depend on the shared
 * static IronMaxTriathlon_N60.state. Each tick() increments a counter and repaints. paint() draws
 * the current state, and some states advance by themselves: the timed progress screens, and the
 * transitional states 15 to 19, which reset the race and switch the display. keyPressed() moves
 * selections, pages text and calls handleSelect(), which maps a choice to a new state and hands
 * the display to the game canvas or the menu canvas. Top scores live in two parallel arrays,
 * written to a record store by updateOptions() and parsed back by loadScores().
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Extends a full-screen canvas so the menus can use the whole display; it shares state with the
 * other canvases through the midlet reference and the static state field.
 */
public final class TriathlonCanvas2 extends FullCanvas{
    public IronMaxTriathlon_N60 midlet;    //Reference to the game class
    /**
     * Upper bound of the difficulty selection index: the selection wraps after reaching this
     * value, so 2 gives indices 0, 1 and 2. It is also written as the last character of the stored
     * record.
     */
    public int optionCount;
    /**
     * Number of pages computed by the latest drawTextPage call.
     */
    public int pageCount;

    public Image loadingImage;
    public Image introImage;
    public Image buttonImage;
    public Image bottomImage;
    public Image menuImage;
    public Image gameFinishImage;
    public Image gameScoreImage;
    /** Timer ticks counter */
    public int ticks;
    /**
     * One-based page shown by drawTextPage. The arrow keys change it freely and the next draw
     * clamps it to 1..pageCount, while handleSelect resets it to 0, which draws as page 1.
     */
    public int pageIndex;
    /**
     * Shared counter for the timed screens: each paint adds 5 and the screen finishes at 120, that
     * is after 24 repaints; a byte holds 120, since its maximum is 127.
     */
    public byte progress;
    /**
     * When true, keyPressed ignores the fire, up and down keys (5, 2, 8 and the arrows).
     */
    public boolean inputLocked;
    /**
     * Set true when the player chooses to submit a score from state 11 or 13, and false when
     * declining from state 13.
     */
    public boolean scoreAccepted;
    /**
     * True once a race has been paused; state 20 then skips its intro text and returns straight to
     * the game canvas. The Play Again and New Game paths clear it.
     */
    public boolean gameInProgress;
    /**
     * Lines of the text page being shown, rebuilt on each paint of a text state.
     */
    public String[] textLines;
    
    /**
     * Names paired by index with scoreValues. Slots 0 to 4 are shown in the table, and slot 5
     * receives the latest total before the score form.
     */
    public String[] scoreNames = {"A","B","C","D","E","F"};
    /**
     * Each slot holds 9999 until loadScores replaces it.
     */
    public int[] scoreValues = {9999,9999,9999,9999,9999,9999};
        
    /**
     * handleSelect compares these labels to decide what a selection does. Entry 0 is rewritten to
     * "Continue" or "Play Again", and entry 2 toggles between the sound labels. Order matters,
     * because index i maps to state i + 20.
     */
    public String[] mainMenuItems = {"Start Game","Instructions", "Sound On",
        "Top Score", "Global Scorecard","About Examplesoft", "Exit"};
    
    public String[] difficultyItems = {"1","2","3"
    };
    
    /**
     * Order matches the pauseSelection cases in handleSelect: 0 continue, 1 new game, 2 main menu,
     * 3 exit.
     */
    public String[] pauseMenuItems = {
        "Continue","New Game","Main Menu","Exit"
    };
    /**
     * Highlighted index in mainMenuItems, kept within 0..length-1 by the wrap in keyPressed.
     */
    public int mainSelection;
    /**
     * Highlighted pause item, 0..3; state 15 sets it to 0 so Continue is preselected.
     */
    public int pauseSelection;
    /**
     * Set to 0 when a race is reset, and to 2 whenever the display is handed to the game canvas.
     */
    public int stage;
    
    
    /**
     * Highlighted difficulty row, within 0..optionCount.
     */
    public int difficultySelection;
    
    /**
     * Keeps the midlet for screen size, font, display and the other canvases, then loads the
     * images. All loads share one try, so a failure stops the remaining loads and leaves those
     * fields null.
     */
    public TriathlonCanvas2(IronMaxTriathlon_N60 midlet){       
    	
        this.midlet = midlet;
        try{        	
        	menuImage = Image.createImage("/menu.png");    
        	introImage = Image.createImage("/intro.png");
        	gameFinishImage = Image.createImage("/gf.png");
        	gameScoreImage = Image.createImage("/gs.png");
        	loadingImage = Image.createImage("/loading.gif");
        	bottomImage = Image.createImage("/p.png");
        	buttonImage = Image.createImage("/btn2.png");
        	
        	
		}catch(Exception e){
			e.printStackTrace();
		}             

    }
    public static void collectGarbage() {
        System.gc();
    }
    /**
     * Delegates to the game canvas; the transitional states call this before returning to a menu.
     */
    private void resetRace(){
    	midlet.gameCanvas.resetRace();
    }
    /**
     * Renders the game canvas
     * @param g Graphics where it will draw
     */
    public final void paint(Graphics g){
        // Clears a fixed 250 by 250 area to black so every state starts from the same background;
        // states that need white or the whole screen fill again.
        g.setFont(midlet.font);        
        g.setColor(0x000000);
        g.fillRect(0, 0, 250, 250);
        // Each case draws one screen for the shared state, and several cases also change the
        // state, so the next repaint shows a different screen.
        switch(IronMaxTriathlon_N60.state){
            // handleSelect sets state 999 when returning to a race; only the loading strip is
            // drawn here.
            case 999:
                drawLoading(g);
                break;
            // Results listing the swim and bike placings and the total. Fire in state 9 leads
            // here, and a select from here goes to state 13.
            case 99:
                g.drawImage(menuImage, midlet.screenWidth/2,0, Graphics.TOP | Graphics.HCENTER);
                String str = "stage 1 position: "+midlet.gameCanvas.swimPlacing;
                TextRenderer.drawText(g, str, midlet.screenWidth/2, midlet.screenHeight/2 - 15, Graphics.TOP | Graphics.LEFT);
                str = "stage 2 position: "+midlet.gameCanvas.bikePlacing;
                TextRenderer.drawText(g, str, midlet.screenWidth/2, midlet.screenHeight/2 - 5, Graphics.TOP | Graphics.LEFT);
                str = "Total Score: "+midlet.gameCanvas.total;
                TextRenderer.drawText(g, str, midlet.screenWidth/2, midlet.screenHeight/2 + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bottomImage, midlet.screenWidth/2,midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            // Splash logo timed by progress: after 24 repaints it moves to state 1 and counts one
            // more showing. Case 88888 below does the same but ends in state 20; the new-game
            // paths use it in splash mode 1.
            case 8888:
            	 g.setColor(0xffffff);
                 g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                 g.drawImage(midlet.splash.logo, midlet.screenWidth/2, midlet.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                 this.progress += 5;
                 if (progress >= 120) 
                 {
                     progress = 0;
                     IronMaxTriathlon_N60.state = 1;
                     midlet.splash.shownCount++;
                 }
            break;  
            case 88888:
            	g.setColor(0xffffff);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                g.drawImage(midlet.splash.logo, midlet.screenWidth/2, midlet.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                this.progress += 5;
                if (progress >= 120) 
                {
                    progress = 0;
                    IronMaxTriathlon_N60.state = 20;
                    midlet.splash.shownCount++;
                }
            break;  
            // Resets the race and relabels the first main item "Continue". It then marks the game
            // in progress, preselects Continue and moves to the pause menu, state 100, before
            // handing the display to the menu canvas.
            case 15:    
            	drawLoading(g);
            	resetRace();
            	mainMenuItems[0] = "Continue";
            	gameInProgress = true;
            	pauseSelection = 0;
            	IronMaxTriathlon_N60.state = 100;
                stage = 0;
                midlet.display.setCurrent(midlet.menuCanvas);                                
                break;
            // States 16 to 19 share one pattern: reset the race, relabel the first main item "Play
            // Again", set stage 0, and move on the menu canvas to result state 13, 9, 10 or 91
            // respectively.
            case 16:
                	drawLoading(g);
                	resetRace();                    
                    mainMenuItems[0] = "Play Again";
                    IronMaxTriathlon_N60.state = 13;                    
                    stage = 0;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
            case 17:
                	drawLoading(g);
                	resetRace();  
                    mainMenuItems[0] = "Play Again";                    
                    stage = 0;
                    IronMaxTriathlon_N60.state = 9;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
            case 18:
                	drawLoading(g);
                	resetRace();  
                    mainMenuItems[0] = "Play Again";                    
                    stage = 0;
                    IronMaxTriathlon_N60.state = 10;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
            case 19:
                	drawLoading(g);
                	resetRace();  
                    mainMenuItems[0] = "Play Again";                    
                    stage = 0;
                    IronMaxTriathlon_N60.state = 91;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
            case 20:
                // With a race in progress, this returns straight to the game canvas. Otherwise it
                // shows the intro text, and a select here starts a new race in handleSelect.
                if (gameInProgress) {
                    stage = 2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                }
                g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);            
                
                // Twenty lines make two pages of 10; the empty strings pad out the pages.
                textLines = new String[]{"It takes more than", 
                    "an Iron Will and an", "Iron Body to complete", "the grueling 51.5 km",
                    "Iron Max Triathlon","across rugged country","to make this one of the",
                    "most extreme sports only","for the Iron hearted.","",    							 
                    "Start with a 1.5 km swim","followed by a 40 km bike","ride and finally a 10 km",
                    "run, try to make it","across the finishing line","first, that is if you can",
                    "even make it across.","","",""};

                drawTextPage(g, textLines, 60, 10);                
                g.drawImage(bottomImage, midlet.screenWidth / 2, midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            // Title screen. A failure to start the player is ignored, and any select returns to
            // the main menu.
            case 1:{
                try{
                    this.midlet.player.start();
                }catch(Exception e){}
                g.drawImage(introImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            // Main menu. With a 208-pixel-high screen, row i's button sits at 208/6 - 16 + 20i +
            // 41 = 59 + 20i, and its label 6 pixels lower at 65 + 20i.
            case 2:{
                try {
                    midlet.player.stop();
                } catch (Exception e) {
                }
                g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                for (int i = 0; i < mainMenuItems.length; i++) {
                    if (i == mainSelection) {
                        g.drawImage(buttonImage, (midlet.screenWidth / 2), (midlet.screenHeight / 6 - 16) + (i * 20) + 41, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(0xff0000);
                    }                                            
                    TextRenderer.drawStyledText(g,mainMenuItems[i], (midlet.screenWidth / 2), (midlet.screenHeight / 6 - 16) + (i * 20) + 47, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);  
                }
                break;                
            }
            // Difficulty list, one row per 31 pixels; the highlight is drawn 6 pixels above its
            // label, the same offset the pause menu uses.
            case 3:{
                g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                for (int i = 0; i < difficultyItems.length; i++) {
                    if (i == difficultySelection) {
                        g.drawImage(buttonImage, (midlet.screenWidth / 2), (midlet.screenHeight / 4 - 6) + (i * 31) + 20, Graphics.TOP | Graphics.HCENTER);
                    }
                    TextRenderer.drawStyledText(g, difficultyItems[i], (midlet.screenWidth / 2), (midlet.screenHeight / 4) + (i * 31) + 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);
                }
                break;
            }
            // Instructions: 30 lines shown as three pages of 10, starting at y 80 below the title
            // at y 60.
            case 21:{
                textLines = new String[]{"-------Swimming-------","You start with","a 1.5 km swim.",
                    "Press 4/left & 6/right","in quick succession to","build up speed",
                    "","","","","--------Biking--------","Press numbers","appearing on the",
                    "screen in the correct","sequence to build and","maintain your speed",
                    "","","","","-------Running-------","Press 4 / Left","to reduce pace,",
                    "press 6 / right","to increase pace.","Conserve your energy","and power to make a",
                    "sprint towards the end","",""};
                g.setColor(0xffffff);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                g.drawImage(menuImage, midlet.screenWidth/2,0, Graphics.TOP | Graphics.HCENTER);
                drawTextPage(g, textLines, 80, 10);                
                TextRenderer.drawStyledText(g, "Instructions", midlet.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);
                break;
            }
            // The table draws only when stage is 0. It shows slots 0 to 4, 20 pixels apart from y
            // 100, each with a yellow rule 3 pixels above the row; slot 5 is never listed.
            case 23:
                if (stage == 0) {
                    g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);                    
                    final int yIncrement = 20;
                    int spacing = 100;
                    TextRenderer.drawStyledText(g, "Top Score", midlet.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);
                    drawOutlinedText(g, "TOP 5", 30, 80, 255, 255, 255, 0, 63, 191);
                    drawOutlinedText(g, "Name", 75, 80, 255, 255, 255, 0, 63, 191);
                    drawOutlinedText(g, "Score", 145, 80, 255, 255, 255, 0, 63, 191);
                    for (int i = 0; i < (scoreValues.length - 1); i++) {

                    	g.setColor(255, 246, 0);
				   		g.drawLine(10, spacing -3, midlet.screenWidth - 10, spacing -3);	
				   	                        
                    	drawOutlinedText(g,(i + 1) + "", 30, spacing + 1, 255, 255, 255, 0, 63, 191);
                    	drawOutlinedText(g,scoreNames[i] + "", 75, spacing + 1, 255, 255, 255, 0, 63, 191);
                    	drawOutlinedText(g,scoreValues[i] + "", 145, spacing + 1, 255, 255, 255, 0, 63, 191);
                        spacing += yIncrement;
                    }
                    break;
                }
                break;
            // Notice page. The left softkey or star opens the global score form, and the right
            // softkey or pound returns to the main menu.
            case 24:                                
                textLines = new String[]{"Retrieval of", 
                    "Global Scorecard", "will depend on", "carrier networks",
                    "and handset", "compatibility"};
                
                g.drawImage(menuImage, midlet.screenWidth/2,0, Graphics.TOP | Graphics.HCENTER);    
                drawTextPage(g, textLines, 90, 6);
                TextRenderer.drawStyledText(g, "Global Scorecard", midlet.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);                                           
                TextRenderer.drawText(g, "Back", midlet.screenWidth - 25, midlet.screenHeight - 15, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(g, "Continue", 35, midlet.screenHeight - 15, Graphics.TOP | Graphics.LEFT);                
                break;
            // Exit: releases the splash, destroys the midlet and tells the platform it has ended.
            case 26:
                midlet.splash.release();
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;
            // Finish-image screens. Fire in state 9 goes to the results screen 99, while a select
            // in state 91 goes straight to state 13.
            case 9:
            case 91:
                g.setColor(0x000000);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                g.drawImage(gameFinishImage,midlet.screenWidth/2,0,Graphics.TOP | Graphics.HCENTER);
            	g.drawImage(bottomImage, midlet.screenWidth/2,midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            // Score-image screen; fire moves on to the submit prompt, state 13.
            case 10:
            	g.setColor(0x000000);
            	g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
            	g.drawImage(gameScoreImage,midlet.screenWidth/2,0,Graphics.TOP | Graphics.HCENTER);
            	g.drawImage(bottomImage, midlet.screenWidth/2,midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            // Submit prompt, one page of 7 lines. Star accepts and opens the score form; pound
            // declines.
            case 13:
                g.setColor(0xffffff);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                
                textLines = new String[]{"Submit your score", "to compete with gamers","all round the globe.","(This feature will","depend on carrier","networks and handset","compatibility.)"};   
                drawTextPage(g, textLines, 65, 7);                
                TextRenderer.drawText(g, "No(#)",midlet.screenWidth - 25, midlet.screenHeight - 15, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(g, "Yes(*)",35, midlet.screenHeight - 15, Graphics.TOP | Graphics.LEFT);
                break;
            // About page: nine lines shown as one page from y 80.
            case 25:                                
                textLines = new String[]{
                    "Did you know that", 
                    "Pufferfish is a fatal delicacy?",
                    "Now experience the same", 
                    "heart pounding ",
                    "but yet deliciously",
                    "prepared menu of games",
                    "@ www.examplesoft.example.",
                    "What are you waiting for?",
                    "Get Hooked!"};                
                g.drawImage(menuImage, midlet.screenWidth/2,0, Graphics.TOP | Graphics.HCENTER);                
                TextRenderer.drawStyledText(g, "About Examplesoft", midlet.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);
                drawTextPage(g, textLines, 80, 9);   
                break;
            // Pause menu with the same row layout as the difficulty list; handleSelect acts on
            // pauseSelection.
            case 100:
                g.setColor(0x000000);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                for (int i = 0; i < pauseMenuItems.length; i++) {
                    if (i == pauseSelection) {
                        g.drawImage(buttonImage, (midlet.screenWidth / 2), (midlet.screenHeight / 4 - 6) + (i * 31) + 20, Graphics.TOP | Graphics.HCENTER);
                    }                    
                    TextRenderer.drawStyledText(g, pauseMenuItems[i], (midlet.screenWidth / 2), (midlet.screenHeight / 4) + (i * 31) + 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.menuStyle);
                }
                break;
                                        
            // Start-up loading bar: a 120-pixel white track with a red fill as wide as progress,
            // so it grows 5 pixels per repaint and is full after 24. Splash mode 0 then goes to
            // the title and mode 1 to the splash state 8888. Any other mode stays in state 0 with
            // progress restarting from 0.
            case 0:
                g.setColor(0xffffff);
                g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                g.drawImage(loadingImage, midlet.screenWidth/2,midlet.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xffffff);
                g.fillRect(midlet.screenWidth/2-60, midlet.screenHeight-20, 120, 10);
                g.setColor(0xff0000);
                progress += 5;
                g.fillRect(midlet.screenWidth/2-60, midlet.screenHeight-20, progress, 10);
                g.setColor(0x000000);
                g.drawRect(midlet.screenWidth/2-60, midlet.screenHeight-20, 120, 10);
                
                if( progress >= 120 )
                {
                    progress = 0;                    
                    switch(midlet.splash.mode){
                        case 0:
                            IronMaxTriathlon_N60.state = 1;
                            break;
                        case 1:
                            IronMaxTriathlon_N60.state = 8888;
                            break;
                    }                    
                }
        }        
    }
    /**
     * Ticks the game
     */
    public final void tick(){
        // Only counts the tick; all screen logic runs inside paint.
        ticks++;
        repaint();
    }
    
    /**
     * Takes action depending on player input
     * @param keyCode Key that was pressed
     */
    public final void keyPressed(int keyCode){
        // Each pair of cases lets a softkey or navigation code and a keypad key share one action.
        switch(keyCode){
            case -6:    //left softkey
            case Canvas.KEY_STAR:        
                // Moves to state 12, sets the form's mode and runs the form on a new thread.
                // handleSelect below still runs, sees state 12, matches no branch and only resets
                // ticks and pageIndex.
                if (IronMaxTriathlon_N60.state == 24) {
                    IronMaxTriathlon_N60.state = 12;
                    midlet.globalScoreForm.mode = 1;     
                    midlet.display.setCurrent(midlet.globalScoreForm);
                    new Thread(midlet.globalScoreForm).start();
                } else if (IronMaxTriathlon_N60.state == 11) {
                    scoreAccepted = true;
                    midlet.display.setCurrent(midlet.scoreForm);
                } else if (IronMaxTriathlon_N60.state == 13) {
                    scoreAccepted = true;
                    midlet.display.setCurrent(midlet.scoreForm);
                }
                // The result and submit states handle star only above; every other state treats it
                // as a select.
                if (IronMaxTriathlon_N60.state != 10 && IronMaxTriathlon_N60.state != 7 && IronMaxTriathlon_N60.state != 13 && IronMaxTriathlon_N60.state != 11) {
                    handleSelect();
                }
                break;
            case -7:   //right softkey    
            case Canvas.KEY_POUND:                
                // Declining copies the total into slot 5. If the total exceeds all five stored
                // values, the form is skipped and the main menu returns; otherwise the score form
                // is shown. For example, stored 9999s with a total of 500 show the form, and a
                // total of 10000 skips it.
                if (IronMaxTriathlon_N60.state == 24) {
                    IronMaxTriathlon_N60.state = 2;
                } else if (IronMaxTriathlon_N60.state == 13) {
                    scoreAccepted = false;    
                    scoreValues[5] = midlet.gameCanvas.total;
                    if(midlet.gameCanvas.total > scoreValues[4] && midlet.gameCanvas.total > scoreValues[3]
                    	&& midlet.gameCanvas.total > scoreValues[2] && midlet.gameCanvas.total > scoreValues[1]
                    	&& midlet.gameCanvas.total > scoreValues[0]){
                    	IronMaxTriathlon_N60.state = 2;
                    	midlet.display.setCurrent(midlet.menuCanvas);
                    }else{
                    	midlet.display.setCurrent(midlet.scoreForm);
                    }
                }
                break;
            case -5:    //fire 5 CENTER
            case Canvas.KEY_NUM5:
                if (!inputLocked) {
                    // States 10 and 9 advance on fire; 7, 13 and 11 consume it with no effect.
                    // Every other state treats fire as a select.
                    if (IronMaxTriathlon_N60.state == 10 || IronMaxTriathlon_N60.state == 7 || IronMaxTriathlon_N60.state == 13 || IronMaxTriathlon_N60.state == 11 || IronMaxTriathlon_N60.state == 9) {                        
                        if (IronMaxTriathlon_N60.state == 10) {
                        	IronMaxTriathlon_N60.state = 13;
                        	midlet.display.setCurrent(midlet.menuCanvas);
                            break;
                        } else if (IronMaxTriathlon_N60.state == 9) {                            
                        	IronMaxTriathlon_N60.state = 99;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            break;
                        }                     
                    } else {
                        handleSelect();
                    }
                }
                break;
            case -2:    //down arrow
                // In the text-page states the page moves on and control falls into the keypad-8
                // case, where none of those states matches, so only the page changes.
                switch(IronMaxTriathlon_N60.state){
                    case 25:
                    case 21:
                    case 20:
                        pageIndex++;
                        break;
                }
                // falls through to move the selection down
            case Canvas.KEY_NUM8:
                // Each list wraps to 0 after its last index; the difficulty list's last index is
                // optionCount.
                if (!inputLocked) {
                    if (IronMaxTriathlon_N60.state == 2) {    //main menu
                        if (mainSelection >= mainMenuItems.length - 1) {
                            mainSelection = 0;
                        } else {
                            mainSelection++;
                        }
                        break;
                    } else if (IronMaxTriathlon_N60.state == 3) {    //game menu
                        if (difficultySelection >= optionCount) {
                            difficultySelection = 0;
                        } else {
                            difficultySelection++;
                        }
                        break;
                    } else if (IronMaxTriathlon_N60.state == 100) { //pause menu
                        if (pauseSelection >= pauseMenuItems.length - 1) {
                            pauseSelection = 0;
                        } else {
                            pauseSelection++;
                        }
                        break;
                    }
                    break;                    
                }
                break;
            case -1:    //up arrow
            	// This may drop pageIndex below 1; drawTextPage clamps it back when it next draws.
            	if(IronMaxTriathlon_N60.state== 25 || IronMaxTriathlon_N60.state== 21 || IronMaxTriathlon_N60.state== 20){
            		pageIndex--;            		
            	}            
                // falls through to move the selection up
            case Canvas.KEY_NUM2:
                // From index 0 each list wraps to its last index; mainSelection 0 becomes 6 for
                // the seven main items.
                if (!inputLocked) {
                    if (IronMaxTriathlon_N60.state == 2) {
                        if (mainSelection <= 0) {
                            mainSelection += mainMenuItems.length - 1;
                        } else {
                            mainSelection--;
                        }
                        break;
                    } else if (IronMaxTriathlon_N60.state == 3) {
                        if (difficultySelection <= 0) {
                            difficultySelection += optionCount;
                        } else {
                            difficultySelection--;
                        }                        
                        break;
                    } else if (IronMaxTriathlon_N60.state == 100) {
                        if (pauseSelection <= 0) {
                            pauseSelection += pauseMenuItems.length - 1;
                        } else {
                            pauseSelection--;
                        }                       
                        break;                        
                    }
                } break;
        }
    }
    
    /**
     * Applies the current selection. Text and title states return to the main menu; main-menu and
     * pause choices map to new states; state 20 starts a race; states 99 and 91 lead to the submit
     * prompt. It ends by resetting ticks and pageIndex, so the next text page opens at page 1.
     */
    private void handleSelect(){
        if (IronMaxTriathlon_N60.state == 1 || IronMaxTriathlon_N60.state == 23 || IronMaxTriathlon_N60.state == 21 || IronMaxTriathlon_N60.state == 25) {
            IronMaxTriathlon_N60.state = 2;
        } else if(IronMaxTriathlon_N60.state == 2 && mainSelection == 2){
            
            // Only the label is swapped here; the state stays at 2.
            if(mainMenuItems[2].equals("Sound On")){
                mainMenuItems[2] = "Sound Off";                
            }
            else if(mainMenuItems[2].equals("Sound Off")){
                mainMenuItems[2] = "Sound On";                
            }
        }else if (IronMaxTriathlon_N60.state == 2){  
            // After a finished race, the first item starts a new one: through the splash state
            // 88888 in splash mode 1, or straight to the intro state 20 otherwise.
            if(mainMenuItems[0].equals("Play Again") && mainSelection == 0){
            	gameInProgress = false;
                if(midlet.splash.mode == 1){
                	IronMaxTriathlon_N60.state = 88888;
                }else{
                	IronMaxTriathlon_N60.state = 20;
                }
                
            }else{
            	// Index i maps to state i + 20: 0 to the intro 20, 1 to instructions 21, 3 to the
            	// top score 23, 4 to the global notice 24, 5 to about 25 and 6 to exit 26. Index 2
            	// is the sound item handled above.
            	IronMaxTriathlon_N60.state = mainSelection + 20; 
                // A fresh start clears the total before the intro is shown.
                if(mainMenuItems[0].equals("Start Game") && mainSelection == 0){
                	midlet.gameCanvas.total = 0;
                }
                
                // Continue overrides the state 20 just set, resuming the race on the game canvas.
                if (mainMenuItems[0].equals("Continue") && mainSelection == 0) {
                	IronMaxTriathlon_N60.state = 999;
                	midlet.gameCanvas.resume();
                    stage = 2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                }
            }            
        }else if(IronMaxTriathlon_N60.state == 100){//pause Menu
            switch(pauseSelection){
                case 0: //continue
                	IronMaxTriathlon_N60.state = 999;
                    stage = 2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                case 1://new game
                	gameInProgress = false;                	
                	if(midlet.splash.mode == 1){
                		IronMaxTriathlon_N60.state = 88888;
                    }else{
                    	IronMaxTriathlon_N60.state = 20;
                    }
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
                case 2://goto main menu
                	IronMaxTriathlon_N60.state = 2;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
                case 3://exit
                	IronMaxTriathlon_N60.state = 26;                     
                    break;
            }            
        }else if(IronMaxTriathlon_N60.state == 20){
        	// sport and subState are set after startNewGame, so these values override whatever
        	// that call leaves in them.
        	midlet.gameCanvas.startNewGame();
        	midlet.gameCanvas.sport = 0;
        	midlet.gameCanvas.subState = 2;
        	stage = 2;
        midlet.display.setCurrent(midlet.gameCanvas);
        	
        }else if(IronMaxTriathlon_N60.state == 99 || IronMaxTriathlon_N60.state == 91){
        	IronMaxTriathlon_N60.state = 13;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
        
        ticks = 0;
        pageIndex = 0;        
    }
    /**
     * Draws a white 15-pixel strip along the bottom with a centered black label, over whatever the
     * state has drawn.
     */
    private void drawLoading( Graphics g ){
        g.setColor( 0xffffff );
        g.fillRect( 0, midlet.screenHeight - 15, midlet.screenWidth, 15 );
        g.setColor( 0x000000 );        
        g.drawString( "LOADING...", midlet.screenWidth / 2, midlet.screenHeight - 15, Graphics.HCENTER | Graphics.TOP );       
    }
    
    /**
     * Draws one page of textPerPage lines, 13 pixels apart from yOffset, plus page markers.
     * pageCount is the length divided by textPerPage, rounded up: 30 lines at 10 per page give 3,
     * and 7 at 7 give 1.
     */
    public final void drawTextPage(Graphics g, String textLines[], int yOffset, int textPerPage) {
        int textSpacing = 13;
        if (textLines.length % textPerPage == 0) {
            pageCount = textLines.length / textPerPage;
        } else {
            pageCount = textLines.length / textPerPage + 1;
        }
        
                
        // Clamping writes back to the shared field, so extra arrow presses past either end have no
        // lasting effect.
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
        // Page p covers indices (p-1)*n to p*n-1, each drawn at yOffset plus 13 times its position
        // on the page. For example, page 2 of the instructions (n = 10) draws indices 10 to 19 at
        // y 80 to 197.
        for (int j = (pageIndex * textPerPage - textPerPage); j < (pageIndex * textPerPage); j++) {
            TextRenderer.drawText(g, textLines[j], midlet.screenWidth / 2, yOffset + (j - (pageIndex * textPerPage) + textPerPage) * textSpacing, Graphics.TOP | Graphics.LEFT);
            // Setting j to 100 ends the loop after the last line for the page sizes used here, so
            // a short final page stops instead of reading past the array.
            if (j == textLines.length - 1) {
                j = 100;
            }            
        } 
        // The first of several pages shows only the '}' marker, the last only '{', and middle
        // pages both; a single page shows none.
        if (pageIndex == 1 && pageCount != 1){
            TextRenderer.drawText(g,"}", midlet.screenWidth - 18, midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
        }else if (pageIndex == pageCount && pageCount != 1){
            TextRenderer.drawText(g,"{", midlet.screenWidth - 18, midlet.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
        }
        else if(pageCount > 1){
            TextRenderer.drawText(g,"{", midlet.screenWidth - 18, midlet.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
            TextRenderer.drawText(g,"}", midlet.screenWidth - 18, midlet.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
        }
        
        
        
    }
    /**
     * Draws the string at four one-pixel offsets in the outline color, then once at the point in
     * the fill color, giving a one-pixel outline around text centered on x.
     */
    private static void drawOutlinedText(Graphics g, String string, int x, int y, int outlineR, int outlineG, int outlineB, int fillR, int fillG, int fillB)
    {
        g.setColor(outlineR, outlineG, outlineB); 
        g.drawString(string, x - 1, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(string, x + 1, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(string, x, y + 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString(string, x, y - 1, Graphics.TOP | Graphics.HCENTER);        
        g.setColor(fillR, fillG, fillB);
        g.drawString(string, x, y, Graphics.TOP | Graphics.HCENTER); 
    }
    
    /**
     * Stores the top scores, extraData and optionCount as the game's record, in the format
     * loadScores reads: always with the '$', and optionCount as the last character.
     */
    public final void updateOptions(){
        // Each name and value is followed by its own separator, in order @ / * ~ ^ ( ) ! # % &,
        // then $, extraData and optionCount last. With the default arrays the record begins
        // "A@9999/B*9999~C^9999(D)9999!E#9999%F&9999$".
        String record = scoreNames[0] + "@" + scoreValues[0] + "/" + scoreNames[1] + "*" + scoreValues[1]
            + "~" + scoreNames[2] + "^" + scoreValues[2] + "(" + scoreNames[3] + ")" + scoreValues[3]
            + "!" + scoreNames[4] + "#" + scoreValues[4] + "%" + scoreNames[5] + "&" + scoreValues[5]
            + "$" + midlet.extraData + optionCount;
        try {
            byte[] data = record.getBytes("UTF-8");
            // Opens or creates the store. Record ID 1 is the one RMS gives the first record added,
            // so later saves overwrite it in place. Any exception is printed and the earlier
            // record stays.
            RecordStore store = RecordStore.openRecordStore(IronMaxTriathlon_N60.RECORD_STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parses the format updateOptions writes by finding each separator's first occurrence, so
     * names must not contain any separator character. A parse error is printed and stops at the
     * failing field, leaving the later slots unchanged.
     */
    public final void loadScores(String input) 
    {
        try {
            scoreNames[0] = input.substring(0, input.indexOf('@'));
            scoreValues[0] = Integer.parseInt(input.substring(input.indexOf('@') + 1, input.indexOf('/')));                        
            scoreNames[1] = input.substring(input.indexOf('/') + 1, input.indexOf('*'));
            scoreValues[1] = Integer.parseInt(input.substring(input.indexOf('*') + 1, input.indexOf('~')));
            scoreNames[2] = input.substring(input.indexOf('~') + 1, input.indexOf('^'));          
            scoreValues[2] = Integer.parseInt(input.substring(input.indexOf('^') + 1, input.indexOf('(')));  
            scoreNames[3] = input.substring(input.indexOf('(') + 1, input.indexOf(')'));          
            scoreValues[3] = Integer.parseInt(input.substring(input.indexOf(')') + 1, input.indexOf('!')));  
            scoreNames[4] = input.substring(input.indexOf('!') + 1, input.indexOf('#'));          
            scoreValues[4] = Integer.parseInt(input.substring(input.indexOf('#') + 1, input.indexOf('%')));  
            scoreNames[5] = input.substring(input.indexOf('%') + 1, input.indexOf('&'));
            // A record without '$' ends after slot 5's value; with it, everything after '$' goes
            // to extraData.
            if(input.indexOf("$") != -1){
            	scoreValues[5] = Integer.parseInt(input.substring(input.indexOf('&') + 1, input.indexOf('$')));          
                midlet.extraData = input.substring(input.indexOf('$') + 1, input.length());
            }else{
            	scoreValues[5] = Integer.parseInt(input.substring(input.indexOf('&') + 1, input.length()));
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recomputes extraData without its final character and reads that character as
        // optionCount, matching the single digit updateOptions appends.
        midlet.extraData = input.substring(input.indexOf('$')+1, input.length()-1);
        optionCount = Integer.parseInt(input.substring(input.length()-1));
        optionCount = 2;                
    }
}
