/*
 * Runs a three-leg triathlon game on a full-screen canvas, with the game logic inside paint: each
 * paint call is one frame that moves the swimmers, riders or runners, tests the finish line and
 * draws the result. sport picks the leg and subState picks the screen within it, and the key
 * handlers mostly record input in fields that the next frame reads. The legs run in a fixed order:
 * the intro ends in startSwimming, the fire key on a scorecard calls startBike or startRun, and
 * each leg's end method adds the stage score, sets the placing and switches to the scorecard. Each
 * start method resets the per-leg counters and swaps in that leg's images, and paint for a leg
 * relies on the images that its start method or loadImages loaded.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game state lives in public fields shared by paint, the key handlers and the start, end and reset
 * methods; width and height are copied from the midlet once, in the constructor.
 */
public final class TriathlonCanvas extends FullCanvas{
	
	/**
	 * The owning midlet supplies the screen size, the display used to switch to menuCanvas, the
	 * clock that paint advances and the global state number set on leaving the race.
	 */
	public IronMaxTriathlon_N60 midlet;
	public int width, height;
	/**
	 * sport selects the leg: 0 intro, 1 swim, 2 bike, 3 run. subState selects the screen: 0 the
	 * running race, 1 the scorecard after a leg, 2 the intro animation or a leg's instruction
	 * page.
	 */
	public byte sport, subState;
	/**
	 * Set by loadImages even when a load failed, so loadImages does nothing more until
	 * unloadImages clears it.
	 */
	public boolean imagesLoaded;
		
	/**
	 * Copies the midlet's screen size once, so a later change to the midlet's width or height does
	 * not reach this canvas.
	 */
	public TriathlonCanvas(IronMaxTriathlon_N60 midlet) {
		this.midlet = midlet;
		this.width = midlet.width;
        this.height = midlet.height;        
	}
	
	/**
	 * One source for every random choice: rival moves, boat and bird timing, digit rounds and
	 * energy cost. Each use wraps nextInt() % k in Math.abs to get 0 to k-1, because the remainder
	 * of a negative int is negative.
	 */
	public Random random = new Random();
	public Image background;
	public Image backgroundFar;
	public Image backgroundNear;
	public Image panel;
	public Image finishArch;
	public Image finishLine;
	public Image marker;
	public Image courseMap;
	public Image riderIcon;
	public Image wave, wave2;
	public Image boat;
	/**
	 * Frames of the current leg's athlete. The length differs per leg (7 intro, 5 swim, 4 bike, 8
	 * run), and each leg's frameIndex cycle stays within its own length.
	 */
	public Image athleteFrames[];
	public Image digitImages[];
	public Image birdFrames[];
	public Image boatFrames[];
	/**
	 * Current intro frame, 0 to 6, for each of the four intro columns.
	 */
	public int introFrame[] = {0,0,0,0};
	/**
	 * Column x for the four athletes, used by the intro and as the swim lanes; index 0 is the
	 * player.
	 */
	public int xPos[] = {22,66,108,152};
	/**
	 * Top y for each of the seven intro frames, indexed by frame number.
	 */
	public int introFrameY[] = {169,159,142,134,132,132,141};
	/**
	 * Swim y per swimmer, index 0 the player. A smaller y is higher on the screen and further
	 * ahead; resetCounters sets each one to 160.
	 */
	public int swimAthletePos[] = {160,160,160,160};
	public int swimAthleteScore[] = {0,0,0,0};	
	/**
	 * Per-rival movement state. The swim uses states 0 to 2, and the bike reuses the same array
	 * with states 1 to 6 for its riders.
	 */
	public int swimAthleteState[] = {0,0,0,0};
	/**
	 * Cycles 0 to 4, one step every fourth frame, for a rival in swim state 1.
	 */
	public int swimAthleteTimer[] = {0,0,0,0};

	/**
	 * frameCount counts race frames since the last resetCounters and drives every frameCount % n
	 * timer; total sums the stage scores across the legs and is cleared only by startSwimming.
	 */
	public int
	frameCount,
	total;
		
	/**
	 * Frames spent in the current leg's race, added to total when the leg ends.
	 */
	public int
	stageScore;

	/**
	 * Runs from 1 to 1000 and then back to 0; each multiple of 10 advances the midlet's clock.
	 */
	public int tick;

	/**
	 * frameIndex picks the athlete frame; bgScroll and yOffset scroll the scenery; speed stays
	 * within 0 to 100 in every leg; heldKey and releasedKey hold the swim's left-right input;
	 * speedMode and speedTimer drive the swim's speed decay; dist is the distance covered in the
	 * current leg; stage, 0 to 18, places the icon on the course map across all three legs.
	 */
	public int frameIndex, 
	bgScroll, 
	yOffset, 
	speed,
	effort,
	heldKey,
	releasedKey,
	speedMode,
	speedTimer,
	dist,
	stage;
	
	public int rank[] = {0,1,2,3};
	public int initRank[] = {0,1,2,3};
	/**
	 * Bike x per rider, index 0 the player; a larger x is further ahead. Rivals are compared and
	 * drawn with their rivalOffset added.
	 */
	public int bikeTeamPos[] = {0,0,0,0};
	/**
	 * Small x shift per rival: re-rolled to -3..2 every 15 frames on the bike, and set once to
	 * 5..9 by startRun.
	 */
	public int rivalOffset[] = {0,0,0,0};
	/**
	 * Fixed y per bike rider; the player rides lowest on the screen, at 112.
	 */
	public int bikeAthleteYPos[] = {112,92,72,52};
	/**
	 * The ten digits of the current bike round, each 0 to 9, dealt by newDigitRound.
	 */
	public int digitIndex[] = {0,0,0,0,0,0,0,0,0,0};
	/**
	 * inputsCorrect counts this round's digits typed in order (0 to 10); lastCorrect keeps the
	 * count the previous round ended with; inputTimer counts frames since the last key or since
	 * the round began; rounds counts the rounds begun since resetCounters.
	 */
	public int inputsCorrect, inputTimer, lastCorrect, rounds;
	
	/**
	 * Run x per runner, index 0 the player; a larger x is further ahead.
	 */
	public int runTeamPos[] = {0,0,0,0};
	public int runAthleteYPos[] = {110,105,100,95};
	/**
	 * energyUsed, capped at 100, is what the run's energy bar subtracts; effortSum collects speed
	 * samples for effort; iconX and iconY place the course map icon for the current stage.
	 */
	public int energyUsed, 
	effortSum, 
	iconX,
	iconY;
	
	/**
	 * paused freezes the race and shows a banner; hit holds the result of the last finish-line
	 * test.
	 */
	public boolean 
	paused,
	hit;
	
	/**
	 * Race clock for the current leg: it advances by one unit per race frame and is cleared by
	 * resetCounters.
	 */
	public int 
	seconds,
	minutes,
	hours;
	
	/**
	 * birdState is 1 while the bird flies. birdX and birdY hold its x and y in the swim; in the run
	 * only birdX is used.
	 */
	public int
	birdState, birdX, birdY, birdTimer, birdFrame, waveY, boatOffset, boatFrame, boatState;
	
	/**
	 * placing is the last leg's finishing place, 1 to 4, shown on the scorecard; swimPlacing and
	 * bikePlacing copy it when the swim and the bike end.
	 */
	public int
	placing, swimPlacing, bikePlacing;
	
	/**
	 * textY is the scrolling y of an instruction page, starting at 186; textTimer counts frames
	 * once the page has stopped.
	 */
	public int
	textY = 186, 
	textTimer;
	
	/**
	 * Pixels the boat has moved in its current left or right run, at most 10.
	 */
	public int boatSteps;
		
	/**
	 * Loads the current sport's image set plus the panel, marker, course map and icon that every
	 * leg uses, and only when nothing is loaded yet. A failed load skips the rest of the try
	 * block, leaving the later images unset, yet imagesLoaded still becomes true.
	 */
	public final void loadImages(){
		
		if(!imagesLoaded){
			TriathlonCanvas2.collectGarbage();
			
			try{						
			// Sport 0 loads the seven intro frames; cases 1 to 3 load the same sets as
			// startSwimming, startBike and startRun.
			switch(sport){
				case 0:
					background = Image.createImage("/bg0.png");
					athleteFrames = new Image[7];
					
					athleteFrames[0] = Image.createImage("/man1.png");
					athleteFrames[1] = Image.createImage("/man2.png");		
					athleteFrames[2] = Image.createImage("/man3.png");
					athleteFrames[3] = Image.createImage("/man4.png");
					athleteFrames[4] = Image.createImage("/man5.png");
					athleteFrames[5] = Image.createImage("/man6.png");
					athleteFrames[6] = Image.createImage("/man7.png");
				break;
				
				case 1:
					background = Image.createImage("/bg10.png");
					backgroundNear = Image.createImage("/bg12.png");
					athleteFrames = new Image[5];
					
					athleteFrames[0] = Image.createImage("/m10.png");
					athleteFrames[1] = Image.createImage("/m11.png");		
					athleteFrames[2] = Image.createImage("/m12.png");
					athleteFrames[3] = Image.createImage("/m13.png");
					athleteFrames[4] = Image.createImage("/m14.png");
					finishArch = Image.createImage("/final1.png");
					finishLine = Image.createImage("/fline1.png");
					wave = Image.createImage("/wave.png");
					birdFrames = new Image[2];
					birdFrames[0] = Image.createImage("/bird1.png");
					boat = Image.createImage("/boat.png"); 
					
					boatFrames = new Image[2];
					boatFrames[0] = Image.createImage("/bw1.png"); 
					boatFrames[1] = Image.createImage("/bw2.png");
				break;
				
				case 2:
					background = Image.createImage("/bg2.png"); 
					athleteFrames = new Image[4];
										
					athleteFrames[0] = Image.createImage("/m20.png");
					athleteFrames[1] = Image.createImage("/m21.png"); 
					athleteFrames[2] = Image.createImage("/m22.png");
					athleteFrames[3] = Image.createImage("/m23.png");
					finishLine = Image.createImage("/fline2.png");
					
					digitImages = new Image[10];
					
					digitImages[0] = Image.createImage("/0.png");
					digitImages[1] = Image.createImage("/1.png"); 
					digitImages[2] = Image.createImage("/2.png");
					digitImages[3] = Image.createImage("/3.png");
					digitImages[4] = Image.createImage("/4.png");
					digitImages[5] = Image.createImage("/5.png");
					digitImages[6] = Image.createImage("/6.png");
					digitImages[7] = Image.createImage("/7.png");
					digitImages[8] = Image.createImage("/8.png");
					digitImages[9] = Image.createImage("/9.png");
				break;
				
				case 3:
					background = Image.createImage("/bg31.png"); 
					backgroundFar = Image.createImage("/bg32.png");					
					athleteFrames = new Image[8];
					
					athleteFrames[0] = Image.createImage("/m30.png"); 
					athleteFrames[1] = Image.createImage("/m31.png"); 
					athleteFrames[2] = Image.createImage("/m32.png"); 
					athleteFrames[3] = Image.createImage("/m33.png"); 
					athleteFrames[4] = Image.createImage("/m34.png"); 
					athleteFrames[5] = Image.createImage("/m35.png"); 
					athleteFrames[6] = Image.createImage("/m36.png"); 
					athleteFrames[7] = Image.createImage("/m37.png"); 
					
					finishLine = Image.createImage("/fline2.png");
					wave = Image.createImage("/wave31.png");
					wave2 = Image.createImage("/wave32.png");
					
					birdFrames = new Image[2];
					birdFrames[0] = Image.createImage("/bird31.png");
					birdFrames[1] = Image.createImage("/bird32.png");
				break;
			}
			
			// These are loaded for every sport, after the sport's own set.
			panel = Image.createImage("/panel.png"); 
			marker = Image.createImage("/ard.png");
			courseMap = Image.createImage("/map.png");	
			riderIcon = Image.createImage("/rd.png");			
			} catch(Exception e){
				System.out.println("Error in image loading" + e);
			}
			imagesLoaded = true;
		}	
	}
		
	/**
	 * Drops the image references, requests a collection and clears imagesLoaded, so the next
	 * showNotify reloads the images for whatever sport is current.
	 */
	public final void unloadImages(){
		if(imagesLoaded){
			try{		
				marker = null;
				panel = null;
				background = null;
				backgroundFar = null;
				backgroundNear = null;
				athleteFrames = null;
				finishArch = null;
				finishLine = null;
				digitImages = null;
				courseMap = null;
				riderIcon = null;
				wave = null;
				wave2 = null;
				boat = null;
				boatFrames = null;
				
				System.gc();
				imagesLoaded = false;
			}
			catch(Exception e){
				System.out.println("Error in image loading" + e);
			}
		}
	}
	
	/**
	 * Runs each time the canvas is shown. Repeat showings cost little, because loadImages returns
	 * at once while imagesLoaded is set.
	 */
	public final void showNotify() {
		loadImages();
	}
	
	// true when the two image rectangles overlap in any of the tested ways
	private static boolean hitDetect(Image aImage, Image bImage, int aX, int aY, int bX, int bY){
		// Each rectangle is the image's size placed at its given top-left point.
		boolean hit=false;
		int aWid=0;
		int aHgt=0;
		int bWid=0;
		int bHgt=0;
		
		aWid=aImage.getWidth();
		aHgt=aImage.getHeight();
		bWid=bImage.getWidth();
		bHgt=bImage.getHeight();
		
		// Each branch pairs one horizontal relation of A to B (over B's left edge, inside B's
		// width, over its right edge, or spanning it) with one vertical relation, and any matching
		// branch is a hit. Most comparisons are inclusive, so edges that only touch count. For A
		// 20 by 20 at (10,10) and B 30 by 30 at (20,20): 10 <= 20, 30 >= 20 and 30 <= 50 across,
		// the same down, so this first branch hits.
		if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt)>= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX > bX && aX < (bX + bWid) && (aX + aWid) < (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		
		return hit;
	}
	
	// same test as hitDetect, with the second image treated as five times as wide
	private static boolean hitDetectWide(Image aImage, Image bImage, int aX, int aY, int bX, int bY){
		boolean hit=false;
		int aWid=0;
		int aHgt=0;
		int bWid=0;
		int bHgt=0;
		
		aWid=aImage.getWidth();
		aHgt=aImage.getHeight();
		bWid=bImage.getWidth();
		bHgt=bImage.getHeight();
		// Only B's width is widened, so the target stretches to the right of bX: a 10-pixel-wide B
		// at x 100 now spans x 100 to 150.
		bWid=bWid * 5;
		
		if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt)>= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX > bX && aX < (bX + bWid) && (aX + aWid) < (bX + bWid) && aY >= bY && aY <= (bY + bHgt) 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) <= (bY + bHgt)) {
			hit = true;
		}
		else if (aX <= bX && (aX + aWid) >= bX && (aX + aWid) <= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		else if (aX >= bX && aX <= (bX + bWid) && (aX + aWid) >= (bX + bWid) && aY <= bY && (aY + aHgt) >= bY 
		&& (aY + aHgt) >= (bY + bHgt)) {
			hit = true;
		}
		
		return hit;
	}
	
	/**
	 * Draws the screen and advances the game by one frame per call. While not paused it ticks the
	 * clock, clears the screen and places the map icon, then branches on subState and sport.
	 * Paused calls change no game state.
	 */
	public final void paint(Graphics g){
		
		if(!paused){ 
		
		// tick wraps after 1000 so it never overflows; its multiples of 10 reach the midlet clock
		// about once every ten frames.
		if (tick < 1000) {
		    tick++;
		} else {
		    tick = 0;
		}
		
		if(tick % 10 ==0){
			midlet.clock.ticks++;
		}
		
		// Clears a fixed 250 by 250 area to black before the leg draws its own background.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 250, 250);
        frameCount++;
        
        // Maps stages 0 to 18 to the icon's spot on the course map, about 7 pixels further right
        // per stage; any other stage leaves the icon where it was.
        switch(stage){
            case 0: iconX = 20; iconY = 7; break;
            case 1: iconX = 27; iconY = 7; break;
            case 2: iconX = 34; iconY = 7; break;
            case 3: iconX = 41; iconY = 7; break;
            case 4: iconX = 48; iconY = 5; break;
            case 5: iconX = 56; iconY = 6; break;
            case 6: iconX = 63; iconY = 8; break;
            case 7: iconX = 70; iconY = 8; break;
            case 8: iconX = 77; iconY = 7; break;
            case 9: iconX = 84; iconY = 7; break;
            case 10: iconX = 91; iconY = 7; break;
            case 11: iconX = 98; iconY = 5; break;
            case 12: iconX = 106; iconY = 5; break;
            case 13: iconX = 113; iconY = 6; break;
            case 14: iconX = 120; iconY = 8; break;
            case 15: iconX = 127; iconY = 8; break;
            case 16: iconX = 134; iconY = 6; break;
            case 17: iconX = 142; iconY = 4; break;
            case 18: iconX = 149; iconY = 6; break;
        }
        
		switch(subState){
			case 0:
			// Every race frame adds one to the stage score and one second to the timer, so both
			// count frames: 60 frames show as one minute.
			stageScore++;
			seconds ++;
			
			if (seconds == 60){
			seconds = 0;
			minutes++;
			}
			if (minutes == 60){
				minutes = 0;
				hours++;
			}
			// Sport 0 has no race branch; its intro is drawn in subState 2.
			switch(sport){

				case 1:
				
				// Two copies of the water 180 pixels apart move down with yOffset, and the wave
				// overlay moves at twice that rate.
				g.drawImage(background, (midlet.width/2), 22 + yOffset, g.TOP | g.HCENTER);
				g.drawImage(background, (midlet.width/2), 22 + yOffset - 180, g.TOP | g.HCENTER);
				g.drawImage(wave, (midlet.width/2), 22 + (yOffset * 2) - 180, g.TOP | g.HCENTER);
				
				// Drawn without yOffset, so this layer stays still over the scrolling water.
				g.drawImage(backgroundNear, (midlet.width /2), 22, g.TOP | g.HCENTER);
				
				// boatFrame alternates 0 and 1, the only two boatFrames loaded.
				if (boatFrame < 1){
					boatFrame++;
				}
				else{
					boatFrame  = 0;
				}
				// Drawn 170 pixels above the player's y, so the boat moves with the player during
				// the final approach; the wake frame under the hull alternates each frame.
				g.drawImage(boatFrames[boatFrame] , (midlet.width/2) + boatOffset, swimAthletePos[0]-170,  g.TOP | g.HCENTER);										
				g.drawImage(boat , (midlet.width/2) + boatOffset, swimAthletePos[0]-170,  g.TOP | g.HCENTER);										
				
				// boatState 0 waits and rolls a new direction every 30 frames. States 1 and 2 move the
				// boat up to 10 pixels left or right. Reaching x 58 or x 117 reverses it, so the
				// boat stays between them.
				switch(boatState){
				case 0:
					if (frameCount % 30 == 0) {					
					// A roll of 0 keeps waiting, so on average one roll in three leaves the boat
					// still for another 30 frames.
					boatState = Math.abs(random.nextInt() % 3);
					boatSteps = 0;
				}
					break;
				case 1:
				if (((midlet.width/2) + boatOffset) > 58){
					if(boatSteps < 10){
						boatOffset--;
						boatSteps++;
					}
					else{
						boatState = 0;
					}
				}
				else{
					boatState = 2;					
				}
			
				break;
				case 2: 
				if (((midlet.width/2) + boatOffset) < 117){
					if(boatSteps < 10){
						boatOffset++;
						boatSteps++;
					}
					else{
						boatState = 0;
					}
				}
				else{
					boatState = 1;
				}
				break;
			}
					// At dist 280, 560, 740, 1020, 1300 and 1580 the icon steps from stage 0 up to
					// 6. Each step fires only from the stage before it, so the stage rises one at
					// a time and never goes back.
					if (dist >= 280 && dist < 560) {											
						if(stage == 0){
						stage = 1;						
						}
					}
					else if(dist >= 560 && dist < 740){					
						if(stage == 1){
						stage  = 2;							
						}
					}
					else if(dist >= 740 && dist < 1020){					
						if(stage == 2){
						stage  = 3;							
						}
					}
					else if(dist >= 1020 && dist < 1300){					
						if(stage == 3){
						stage  = 4;							
						}
					}
					else if(dist >= 1300 && dist < 1580){					
						if(stage == 4){
						stage  = 5;							
						}
					}
					else if(dist >= 1580){						
						if(stage == 5){
						stage  = 6;							
						}
					}
					
					// Below 1620 the water scrolls and dist grows; from then on the scenery stops
					// and the swimmers themselves move up toward the finish line.
					if(dist < 1620){
					
					// While yOffset is under 174 the water scrolls and dist grows by the same
					// amount; a frame that finds it at 174 or more only resets it to 0 and moves
					// nothing.
					if(yOffset < 174) {	

					// Speed 0 to 30 moves 2 per frame, 31 to 80 moves 4 and 81 to 100 moves 6; the
					// five-frame stroke also steps more often as speed rises, every 4th, 3rd or
					// 2nd frame.
					if(speed >= 0 && speed <= 30){
						yOffset+=2;
						dist+=2;
						
						if ((frameCount) % 4 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}						
					}
					
					else if(speed > 30 && speed <= 80){
						yOffset+=4;
						dist+=4;
						
						if ((frameCount) % 3 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}						
					}
					
					else if(speed > 80 && speed <= 100){
						yOffset+=6;	
						dist+=6;
						if ((frameCount) % 2 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}										
					}
					}
					
					else {						
						yOffset = 0;						
					}
					
				// While the water scrolls, rivals drift between y 100 and 180 to show their lead
				// or lag: state 1 moves up 2 per frame, state 2 down 2, and state 0 holds. A rival
				// in state 0 re-rolls every 20 frames, forced back at player speed 84 or more and
				// forward at speed 0.
				for(int n = 1; n < swimAthletePos.length; n++){
					switch(swimAthleteState[n]){
					case 0:
						if(frameCount % 20 == 0) {					
						swimAthleteState[n] = Math.abs(random.nextInt() % 3);
						if (speed >= 84) {
							swimAthleteState[n] = 2;
						}
						if (speed <= 0) {
							swimAthleteState[n] = 1;
						}
					}
						break;
					case 1:
					if(frameCount % 4 == 0){
					if(swimAthleteTimer[n] < 4){
								swimAthleteTimer[n]++;
							}
						else{
								swimAthleteTimer[n] = 0;
							}
					}
					if (swimAthletePos[n] > 100) {
						swimAthletePos[n] -= 2;
					}
					if(frameCount % 10 == 0){					
					swimAthleteState[n] = Math.abs(random.nextInt() % 3);
				}	
					break;
					
					case 2:
					if (swimAthletePos[n] < 180) {
						swimAthletePos[n] += 2;
					}
					if(frameCount % 10 == 0){					
					swimAthleteState[n] = Math.abs(random.nextInt() % 3);
				}
					break;				
				}
				}
				}
				else{
					
					// Final approach: the player moves up the screen by 2, 4 or 6 per frame, with
					// the same speed bands and stroke rates as the scroll phase.
					if(speed >= 0 && speed <= 30){
						swimAthletePos[0] -= 2;					
								if ((frameCount) % 4 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}					
					}
					
					else if(speed > 30 && speed <= 80){
						swimAthletePos[0] -= 4;					
							if ((frameCount) % 3 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}					
					}
					
					else if(speed > 80 && speed <= 100){
						swimAthletePos[0] -= 6;	
							if ((frameCount) % 2 == 0) {
						if (frameIndex < 4) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}										
					}
					
					// Any swimmer touching the line at y 80 ends the swim, including a rival that
					// gets there first. A stage ends and scores once, however many touch together.
					for(int n = 0; n < swimAthletePos.length ; n++){
					// The test takes every swimmer's size from stroke frame 1 and places the line
					// at x 0, y 80.
					hit = hitDetect(athleteFrames[1], finishLine, xPos[n], swimAthletePos[n], 0, 80);
					if(hit == true && subState == 0){
						endSwim();
					}
				}
					
					// On the approach rivals move up too, so a rival can reach the line first:
					// state 0 moves 4 per frame, state 1 moves 6 and state 2 moves 2. A fast
					// player, at 84 or more, pushes rivals toward slower states, while at speed 40
					// or less they are forced into state 1, the fastest.
					for(int n = 1; n < swimAthletePos.length; n++){
					switch(swimAthleteState[n]){
					case 0:
						swimAthletePos[n] -= 4;
						if(frameCount % 20 == 0){					
							swimAthleteState[n] = Math.abs(random.nextInt() % 3);
							if (speed >= 84) {
								swimAthleteState[n] = 2;
							}
							if (speed <= 40) {
								swimAthleteState[n] = 1;
							}
						}
						break;
					case 1:
						if (speed >= 84){
							swimAthleteState[n] = 0;
						}
						
						if (swimAthletePos[n] > 0) {
							swimAthletePos[n] -= 6;
						}
						
						if(frameCount % 10 == 0){					
							swimAthleteState[n] = Math.abs(random.nextInt() % 3);
						}
						break;					
					case 2:
						if (speed <= 40){
							swimAthleteState[n] = 1;
						}
						
						if (swimAthletePos[n] > 0) {
							swimAthletePos[n] -= 2;
						}
						if(frameCount % 10 == 0){					
							swimAthleteState[n] = Math.abs(random.nextInt() % 3);
						}
						break;				
					}										
					}
				}									
					// Drawn at offsets of dist - 1620, so during the scroll they sit above the
					// screen and arrive at y 10 and 80 when dist reaches 1620.
					g.drawImage(finishArch, (midlet.width/2), 10 + dist - 1620,  g.TOP | g.HCENTER);
                    g.drawImage(finishLine, (midlet.width/2), 80 + dist - 1620,  g.TOP | g.HCENTER);
                    // All four swimmers share the player's stroke frame.
                    g.drawImage(athleteFrames[frameIndex], xPos[0], swimAthletePos[0],  g.VCENTER | g.HCENTER);
                    g.drawImage(athleteFrames[frameIndex], xPos[1], swimAthletePos[1],  g.VCENTER | g.HCENTER);
                    g.drawImage(athleteFrames[frameIndex], xPos[2], swimAthletePos[2],  g.VCENTER | g.HCENTER);
                    g.drawImage(athleteFrames[frameIndex], xPos[3], swimAthletePos[3],  g.VCENTER | g.HCENTER);
                    
                    // draws main athlete position marker
					g.drawImage(marker, xPos[0], swimAthletePos[0] - 30, g.BOTTOM | g.HCENTER);
                    
                    // The bird waits in state 0 until birdTimer reaches a multiple of 80, then
                    // crosses in state 1.
                    switch(birdState){
                    	case 0:
                    		// bird timer 
                    		birdTimer ++;
                    		if (birdTimer % 80 == 0){
                    			birdState = 1;
                    		}
                    	break;
                    	case 1:
                    		g.drawImage(birdFrames[0], birdX, birdY, g.TOP | g.LEFT);
                    		birdX += 8;
                    		birdY = birdY - 8;
                    		
                    		// The bird starts at x -36, y 196 and moves 8 right and 8 up per
                    		// frame. birdY reaches 22 or less after 22 frames, but birdX only reaches
                    		// 176 after 27, so each flight lasts 27 frames.
                    		if (birdX >= 176 && birdY <= 22)
                    		{
                    		birdTimer = 0;
                    		birdX = -36;
                    		birdY = 196;
                    		birdState = 0;
                    		}                    		
                    	break;
                    }
                    	
                    // draws panel
					g.drawImage(panel, (midlet.width/2), 0,   g.TOP | g.HCENTER);
					g.drawImage(courseMap, 23, 4,  g.TOP | g.LEFT);
                    g.drawImage(riderIcon, iconX, iconY,  g.TOP | g.LEFT);
                    g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
                    
                    // alternating left/right presses build up speed
					
					switch(heldKey){
					case 4:
							
							// Speed grows only when this press follows a release of the other key,
							// because keyReleased records that key. The bonus repeats every frame
							// while the key stays held, since heldKey stays set until release.
							if (releasedKey == 6){
							if( speed < 100){
								speed += 4;
								speedMode = 1;
								speedTimer = 0;
								}
								}							
							break;
							
					case 6:
					
						if (releasedKey == 4){
							if( speed < 100){
								speed += 4;
								speedMode = 1;
								speedTimer = 0;
								}
								}						
							break;
							}							
							
							// Decay: after a boost (mode 1), the second frame takes 4 and falls to
							// mode 0, which then takes 8 every second frame, so a release at 40
							// gives 36, then 28, 20, 12, 4 and 0. A key held after an alternate
							// release resets speedTimer every frame, so speed climbs 4 per frame
							// up to 100 and then swings between 96 and 100.
							switch(speedMode){
								case 0:
								speedTimer++;
								if(speedTimer % 2 == 0){
								if (speed > 0){
								speed-=8;
								}
								}
								break;
								case 1: 
								speedTimer++;
								if(speedTimer % 2 == 0){
								if (speed > 0){
								speed-=4;
								speedMode = 0;
								speedTimer = 0;
								}
								}
								break;
							}
							// Mode 0 can take 8 from a speed of 4, so the result is clamped at 0.
							if (speed < 0){
								speed = 0;
							}					
					// Speed bar: speed fills up to 100 pixels of the 100-pixel box, so the bar is
					// full at top speed.
					TextRenderer.drawText(g, "speed: ", 8, 197, 0);
					drawTimer(g);
					g.setColor(255, 255, 255);
					g.fillRect(45, 196, 100, 6);
					g.setColor(255, 0, 0);
					g.fillRect(45, 196, speed,6);
					g.setColor(0, 0, 0);
					g.drawRect(45, 196, 100, 6);
					
				break;
				
				case 2:
					
					// Five copies of the background, 176 apart, scroll left by bgScroll.
					g.drawImage(background, (midlet.width /2)- bgScroll , 22, g.TOP | g.HCENTER);
					g.drawImage(background, (midlet.width /2)- bgScroll + 176, 22, g.TOP | g.HCENTER);
					g.drawImage(background, (midlet.width /2)- bgScroll + 352, 22, g.TOP | g.HCENTER);
					g.drawImage(background, (midlet.width /2)- bgScroll + 528, 22, g.TOP | g.HCENTER);
					g.drawImage(background, (midlet.width /2)- bgScroll + 704, 22, g.TOP | g.HCENTER);
					
					// Wrapping at 528, three spacings, shifts every copy three places to the
					// right, so the copies further right take over the visible positions.
					if (bgScroll >= 528){
						bgScroll = 0;
					}
					
					// Every 333 units of bike distance moves the icon one stage, from 6, set by
					// startBike, up to 12 at 1998.
					if(dist >= 333 && dist < 666){					
						if(stage == 6){
						stage  = 7;							
						}
					}
					else if(dist >= 666 && dist < 999){					
						if(stage == 7){
						stage  = 8;							
						}
					}
					else if(dist >= 999 && dist < 1332){					
						if(stage == 8){
						stage  = 9;							
						}
					}
					else if(dist >= 1332 && dist < 1665){					
						if(stage == 9){
						stage  = 10;							
						}
					}
					else if(dist >= 1665 && dist < 1998){					
						if(stage == 10){
						stage  = 11;							
						}
					}
					else if(dist >= 1998){					
						if(stage == 11){
						stage  = 12;							
						}
					}					
                    // The line starts at x 2140 and moves one pixel left per unit of dist: at dist
                    // 2000 it sits at x 140.
                    g.drawImage(finishLine, 2000 - dist + 140, 22,  g.TOP | g.LEFT); 
                    
                    // Whichever rider reaches the widened line first, rival or player, ends the
                    // leg, and the subState check keeps endBike to one call.
                    for(int n = 0; n < bikeTeamPos.length; n++){
					// hitDetectWide treats the finish line as five times its image width.
					hit = hitDetectWide(athleteFrames[1], finishLine, bikeTeamPos[n] + rivalOffset[n], bikeAthleteYPos[n], 2000 - dist + 140, 22);
					if(hit == true && subState == 0){
						endBike();
					}
				}
                    					
					g.drawImage(panel, (midlet.width/2), 0,   g.TOP | g.HCENTER);
					g.drawImage(courseMap, 23, 4,  g.TOP | g.LEFT);
                    g.drawImage(riderIcon, iconX, iconY,  g.TOP | g.LEFT);
                    g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
                   
                    //method to draw a random sequence of digits
                    drawDigitSequence(g);	
                 
                    // rider image code 
                    
                    if(speed >= 0 && speed <= 20){                    
                    	
					// Pedal frames 0 to 3 advance every 8, 6, 4 or 2 frames as speed rises through
					// 0-20, 21-50, 51-80 and 81-100.
					if ((frameCount) % 8 == 0) {
						if (frameIndex < 3) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}
					
					}
					
					else if(speed > 20 && speed <= 50){                    
                    
					if ((frameCount) % 6 == 0) {
						if (frameIndex < 3) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}
					
					}
					
					else if(speed > 50 && speed <= 80){                    
                    
					if ((frameCount) % 4 == 0) {
						if (frameIndex < 3) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}
					
					}
					
					else if(speed > 80 && speed <= 100){                    
                    
					if ((frameCount) % 2 == 0) {
						if (frameIndex < 3) {
							frameIndex++;
						} else {
							frameIndex = 0;
						}
					}
					
					}
					
					// Rivals are drawn back to front, with the player last; rivals are drawn with
					// their offsets and the player without one.
					g.drawImage(athleteFrames[frameIndex], bikeTeamPos[3] + rivalOffset[3], bikeAthleteYPos[3],  g.TOP | g.LEFT);
					g.drawImage(athleteFrames[frameIndex], bikeTeamPos[2] + rivalOffset[2], bikeAthleteYPos[2],  g.TOP | g.LEFT);
					g.drawImage(athleteFrames[frameIndex], bikeTeamPos[1] + rivalOffset[1], bikeAthleteYPos[1],  g.TOP | g.LEFT);
					g.drawImage(athleteFrames[frameIndex], bikeTeamPos[0],  bikeAthleteYPos[0], g.TOP | g.LEFT);
					
					// draws main athlete position marker
					g.drawImage(marker, bikeTeamPos[0] + 22, bikeAthleteYPos[0] - 5, g.BOTTOM | g.HCENTER);
															
					// Speed comes from the digit game at 10 per digit. A round that has not yet
					// beaten the previous round's count keeps that round's speed: ending a round
					// on 6 gives 60 until the new round reaches 7, while a wrong key after only 3
					// in the next round drops it to 30. In the first round, rounds is 1 and the
					// current count is used directly.
					if (rounds == 1 || inputsCorrect > lastCorrect){
						speed = 10 * inputsCorrect;
					}
					else{
						speed = 10 * lastCorrect;
					}
					// The player rides right until x 96, then the background scrolls instead, and
					// dist grows by 2 to 5 per frame with speed. While the player still moves
					// right, rivals get states 5 or 6 and move right as well; after that, faster
					// riding gives rivals slower states, down to 2 to 4 at top speed, so they fall
					// back.
					if(speed >= 0 && speed <= 20){
						dist += 2;
						if (bikeTeamPos[0] < 96){
							bikeTeamPos[0] += 2;
							
					for(int n = 1; n < bikeTeamPos.length; n++){
							swimAthleteState[n] = 5 + Math.abs(random.nextInt() % 2);
							}
						}
						
						else{
							bgScroll += 2;
							for(int n = 1; n < bikeTeamPos.length; n++){
						swimAthleteState[n] = 5 + Math.abs(random.nextInt() % 2);
						}
				}
			}
				else if(speed > 20 && speed <= 60){
						dist += 3;
						if (bikeTeamPos[0] < 96){
							bikeTeamPos[0] += 4;
							
					for(int n = 1; n < bikeTeamPos.length; n++){
							swimAthleteState[n] = 5 + Math.abs(random.nextInt() % 2);
							}
						}
						
						else{
							bgScroll += 4;
							for(int n = 1; n < bikeTeamPos.length; n++){
						swimAthleteState[n] = 4 + Math.abs(random.nextInt() % 2);
						}
					}
				}
				
				else if(speed > 60 && speed <= 80){
						dist += 4;
						if (bikeTeamPos[0] < 96){
							bikeTeamPos[0] += 6;
							
					for(int n = 1; n < bikeTeamPos.length; n++){
							swimAthleteState[n] = 5 + Math.abs(random.nextInt() % 2);
							}
						}
						
						else{
							bgScroll += 6;
							for(int n = 1; n < bikeTeamPos.length; n++){
						swimAthleteState[n] = 3 + Math.abs(random.nextInt() % 3);
						}
					}
				}
				
				else if(speed > 80 && speed <= 100){
						dist += 5;
						if (bikeTeamPos[0] < 96){
							bikeTeamPos[0] += 8;
							
					for(int n = 1; n < bikeTeamPos.length; n++){
							swimAthleteState[n] = 5 + Math.abs(random.nextInt() % 2);
							}
						}
						
						else{
							bgScroll += 8;
							for(int n = 1; n < bikeTeamPos.length; n++){
						swimAthleteState[n] = 2 + Math.abs(random.nextInt() % 3);
						}
				}
				}				
					// Every 15 frames a rival re-rolls its offset, and each frame it moves by its
					// state: states 1 to 3 move left by 6, 4 or 2 while x is above 0, and states 4
					// to 6 move right by 2, 4 or 6 while x is below the screen width.
					for(int n = 1; n < bikeTeamPos.length; n++){
					if(frameCount % 15 == 0){
						rivalOffset[n] = -3 + Math.abs(random.nextInt() % 6);
					}
					
					switch(swimAthleteState[n]){
						case 1: 
						if (bikeTeamPos[n] > 0){
							bikeTeamPos[n] -= 6;
						}
						
						break;
						case 2:
						if (bikeTeamPos[n] > 0){
							bikeTeamPos[n] -= 4;
						}
						
						break;
						
						case 3:
						if (bikeTeamPos[n] > 0){
							bikeTeamPos[n] -= 2;
						}
						
						break;
						case 4: 
						if (bikeTeamPos[n] < width){
							bikeTeamPos[n] += 2;
						}
						
						break;
						
						case 5:
						if (bikeTeamPos[n] < width){
							bikeTeamPos[n] += 4;
						}
						
						break;
						
						case 6:
						if (bikeTeamPos[n] < width){
							bikeTeamPos[n] += 6;
						}					
						break;
					}
					}				
					// draw speed bar
					TextRenderer.drawText(g, "speed: ", 8, 197, 0);
					drawTimer(g);
					g.setColor(255, 255, 255);
					g.fillRect(45, 196, 100, 6);
					g.setColor(255, 0, 0);
					g.fillRect(45, 196, speed,6);
					g.setColor(0, 0, 0);
					g.drawRect(45, 196, 100, 6);
				break;
				
				case 3:
				    
                // The run's background is static; the motion comes from the foreground strip and
                // the runners.
                g.drawImage(background, (midlet.width/2), 22, g.TOP | g.HCENTER);        
                
				// The wave is drawn here at waveY on every frame, and again below with the current
				// phase's image.
				g.drawImage(wave, (midlet.width/2), waveY, g.TOP | g.HCENTER);
				
                // The two bird frames alternate every third frame.
                if ((frameCount) % 3 == 0) {
						if (birdFrame < 1) {
							birdFrame++;
					} else {
							birdFrame = 0;
					}
				}                
                
                // The bird waits for birdTimer to reach a multiple of 50, then flies left along y
                // 60 at one pixel per frame from x 180; it is drawn from 180 down to -4, 185
                // frames, before it resets.
                switch(birdState){
                	case 0:
                		birdTimer ++;
                		if (birdTimer % 50 == 0){
                			birdState = 1;
                		}
                	break;
                	case 1:
                		g.drawImage(birdFrames[birdFrame], birdX, 60, g.TOP | g.HCENTER);
                		birdX--;
                		if (birdX < -4)
                		{
                		birdTimer = 0;
                		birdX = 180;
                		birdState = 0;
                		}
                	break;
                }
                
                // waveY climbs one pixel every third frame: from 112 to 129 it draws wave, from
                // 130 to 133 it draws wave2, and at 134 it goes back to 112, a cycle of about 66
                // frames.
                if (waveY < 130)
				{
				if(frameCount % 3 == 0){
					waveY++;
				}	
				g.drawImage(wave, (midlet.width /2), waveY, g.TOP | g.HCENTER);
				}
				
				else if (waveY >= 130 && waveY < 134)
				{
				if(frameCount % 3 == 0){
					waveY++;
				}	
				g.drawImage(wave2, (midlet.width /2), waveY, g.TOP | g.HCENTER);
				}
				
				else{
					waveY = 112;
				}
				
				// The same three-spacing wrap as on the bike, checked here before this frame's
				// scroll is added.
				if (bgScroll >= 528){
					bgScroll = 0;
				}
				
                // The stride frame steps on every frame through all eight frames, whatever the
                // speed.
                if (frameIndex < 7){
					frameIndex++;
				}
				else{
					frameIndex = 0;
				}
                	
                // The player runs right by 4, 8, 12 or 16 per frame until x 110, then the strip
                // scrolls by the same amount; dist grows by half that step.
                if(speed >= 0 && speed <= 20){                    
                    	if(runTeamPos[0] < 110){
                    		runTeamPos[0] += 4;                    		
                    		}
						else{
							bgScroll += 4;
							}
							dist += 2;
					// At low speed each rival gains 4, or loses 4 once at x 110 or beyond, and
					// then adds 0 to 11, so on average rivals pull away from a slow player.
					for(int n = 1; n < runTeamPos.length; n++){							
								if (runTeamPos[n] < 110){
								runTeamPos[n] += 4;								
							}
								else{
								runTeamPos[n] -= 4;
								}
								runTeamPos[n] += Math.abs(random.nextInt() % 12);
							}
					}	
				
							
				else if(speed > 20 && speed <= 60){
                    		
                    	if(runTeamPos[0] < 110){
                    		runTeamPos[0] += 8;
                    		}
						else{
							bgScroll += 8;
							}
							dist += 4;
					// At speeds 21 to 60 a rival past 110 loses 6 before the 0-to-11 gain, -0.5 on
					// average, so rivals hover near x 110.
					for(int n = 1; n < runTeamPos.length; n++){							
	
								if (runTeamPos[n] < 110){
								runTeamPos[n] += 4;
							}
								else{
								runTeamPos[n] -= 6;
								}
								runTeamPos[n] += Math.abs(random.nextInt() % 12);
							}
				}																
					
				else if(speed > 60 && speed <= 80){
                    		
                    	if(runTeamPos[0] < 110){
                    		runTeamPos[0] += 12;
                    		}
						else{
							bgScroll += 12;
							}
						dist += 6;
					// From speed 61 each rival loses 4 and gains 0 to 7 (-0.5 on average), or
					// above 80 gains 0 to 5 (-1.5), so rivals drop back while the player runs
					// fast.
					for(int n = 1; n < runTeamPos.length; n++){
								runTeamPos[n] -= 4;
								runTeamPos[n] += Math.abs(random.nextInt() % 8);
								}
				}
								
				else if(speed > 80 && speed <= 100){

                    	if(runTeamPos[0] < 110){
                    		runTeamPos[0] += 16;
                    		}
						else{
							bgScroll += 16;
							}
						dist += 8;
					for(int n = 1; n < runTeamPos.length; n++){
								runTeamPos[n] -= 4;
								runTeamPos[n] += Math.abs(random.nextInt() % 6);
								}
				}
				
				// Each rival at x 110 or beyond scrolls the strip 2 more per frame while the
				// player is short of 110, so a leading rival moves the scenery.
				for(int n = 1; n < runTeamPos.length; n++){
					if (runTeamPos[n] >= 110 && runTeamPos[0] < 110){
						bgScroll += 2;
					}
				}
				
                // Rivals are drawn back to front, then the marker, then the player last among the
                // runners.
                g.drawImage(athleteFrames[frameIndex], runTeamPos[3],  runAthleteYPos[3], g.TOP | g.HCENTER);
                g.drawImage(athleteFrames[frameIndex], runTeamPos[2],  runAthleteYPos[2], g.TOP | g.HCENTER);
                g.drawImage(athleteFrames[frameIndex], runTeamPos[1],  runAthleteYPos[1], g.TOP | g.HCENTER);
                g.drawImage(marker, runTeamPos[0], bikeAthleteYPos[0] - 5, g.BOTTOM | g.HCENTER);
                g.drawImage(athleteFrames[frameIndex], runTeamPos[0], runAthleteYPos[0], g.TOP | g.HCENTER);            
                
                // The backgroundFar strip at y 149 is drawn after the runners, so it covers them
                // where they overlap; it scrolls like the bike background.
                g.drawImage(backgroundFar, (midlet.width/2) - bgScroll, 149, g.TOP | g.HCENTER);
				g.drawImage(backgroundFar, (midlet.width /2)- bgScroll + 176, 149, g.TOP | g.HCENTER);
				g.drawImage(backgroundFar, (midlet.width /2)- bgScroll + 352, 149, g.TOP | g.HCENTER);
				g.drawImage(backgroundFar, (midlet.width /2)- bgScroll + 528, 149, g.TOP | g.HCENTER);
				g.drawImage(backgroundFar, (midlet.width /2)- bgScroll + 704, 149, g.TOP | g.HCENTER);

					// Every 391 units of run distance moves the icon one stage, from 12 up to 18
					// at 2346.
					if(dist >= 391 && dist < 782){					
						if(stage == 12){
						stage  = 13;							
						}
					}
					else if(dist >= 782 && dist < 1173){					
						if(stage == 13){
						stage  = 14;							
						}
					}
					else if(dist >= 1173 && dist < 1564){					
						if(stage == 14){
						stage  = 15;							
						}
					}
					else if(dist >= 1564 && dist < 1955){					
						if(stage == 15){
						stage  = 16;							
						}
					}
					else if(dist >= 1955 && dist < 2346){					
						if(stage == 16){
						stage  = 17;							
						}
					}
					else if(dist >= 2346){					
						if(stage == 17){
						stage  = 18; 					
						}
					}
				// The run's line starts at x 2470 and reaches x 120 when dist is 2350.
				g.drawImage(finishLine, 2350 - dist + 120, 22,  g.TOP | g.LEFT); 
					// As on the bike, the first runner to reach the widened line ends the leg, and
					// the subState check keeps endRun to one call.
					for(int n = 0; n < runTeamPos.length; n++){
					hit = hitDetectWide(athleteFrames[1], finishLine, runTeamPos[n],  runAthleteYPos[n], 2350 - dist + 120, 22);
					if(hit == true && subState == 0){
						endRun();
					}
				}
                
                // The run draws a third panel at y 19, below the top one, where the energy label
                // and bar are drawn.
                g.drawImage(panel, (midlet.width/2), 0,   g.TOP | g.HCENTER);
					g.drawImage(courseMap, 23, 4,  g.TOP | g.LEFT);
                    g.drawImage(riderIcon, iconX, iconY,  g.TOP | g.LEFT);
                    g.drawImage(panel, (midlet.width/2), 19,   g.TOP | g.HCENTER);
                    g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
                    
                    if(frameCount % 10 == 0){
                    	effortSum += speed;
                    }                   
					
					if (frameCount % 30 == 0){
						// effortSum gets one speed sample every 10 frames, so at each 30-frame mark
						// it holds three samples. The sample check runs before this one, so the third
						// sample taken on the same frame is included. Samples 60, 80 and 100 give
						// effortSum 240 and effort 80, which adds 12 in updateEnergyUsed.
						effort = effortSum / 3; 
						effortSum = 0;
						updateEnergyUsed();
					}
					
					TextRenderer.drawText(g, "energy: ", 8, 27, 0);
					TextRenderer.drawText(g, "speed: ", 8, 197, 0);
					drawTimer(g);
					g.setColor(255, 255, 255);
					g.fillRect(45, 196, 100, 6);
					g.setColor(255, 0, 0);
					g.fillRect(45, 196, speed,6);
					g.setColor(0, 0, 0);
					g.drawRect(45, 196, 100, 6);
					
					// Energy bar: a white 100-pixel box with the remaining energy, 100 -
					// energyUsed, filled in blue.
					g.setColor(255, 255, 255);
					g.fillRect(50, 26, 100, 6);
					g.setColor(0, 128, 255);
					// energyUsed is capped at 100, so the energy bar width, 100 - energyUsed, never
					// goes negative.
					if(energyUsed > 100){
						energyUsed = 100;
					}
					g.fillRect(50, 26, 100 - energyUsed ,6);
					g.setColor(0, 0, 0);
					g.drawRect(50, 26, 100, 6);
					
					// Using up all energy ends the triathlon through endTriathlonExhausted, apart
					// from the finish line.
					if(energyUsed >= 100){
						endTriathlonExhausted();					
					}
				break;
			}
			
		break;
		
		// Scorecard screen, shown after a leg ends; the fire key in keyPressed leaves it.
		case 1:
		
		switch(sport){
			// With sport 0 this screen is skipped and the swim race starts at once.
			case 0:
				sport = 1;				
				subState = 0;
			break;
			
			case 1:
			case 2:
			case 3:
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, width, height);
				g.drawImage(panel, (midlet.width/2), 0, g.TOP | g.HCENTER);
				TextRenderer.drawText(g, "Scorecard", width/2, 7, g.TOP | g.LEFT);
				drawStageInfo(g);
				g.drawImage(midlet.menuCanvas.bottomImage,width/2 , height -4, g.BOTTOM | g.HCENTER);
			break;
		}
			
		break;
		
		// Intro and instruction screens, one per sport.
		case 2:
		
		switch(sport){
			case 0:
				// Sport 0 is the intro: a sky fill, the background at the bottom and four animated
				// figures.
				g.setColor(153, 204, 255);
				g.fillRect(0, 0, width, height);
				g.drawImage(background, (midlet.width) / 2, (midlet.height), g.BOTTOM | g.HCENTER);
				
				 // When column 0 finishes its seven frames, the intro ends and the swim starts,
				 // and the frame draws no more of the intro, whose seven frames the swim's five
				 // have replaced. The other columns only loop their animations.
				 if (introFrame[0] < 6){
			              // Column 0 steps every fourth frame, so the intro lasts about 25 frames
			              // before the swim begins.
			              if (frameCount % 4 == 0){
			                  		introFrame[0]++;
			                  		}
			                   		}
			                    		else{
			          		introFrame[0] = 0;
			          		startSwimming();
			          		break;
			          		}
			          		
			          		 // Columns 1 and 2 step every third frame and column 3 every fourth,
			          		 // each looping from 6 back to 0.
			          		 if (introFrame[1] < 6){
			              if (frameCount % 3 == 0){
			                  		introFrame[1]++;
			                  		}
			                   		}
			                    		else{
			          		introFrame[1] = 0;
			          		}
			          		
			          		 if (introFrame[2] < 6){
			              if (frameCount % 3 == 0){
			                  		introFrame[2]++;
			                  		}
			                   		}
			                    		else{
			          		introFrame[2] = 0;
			          		}
			          		
			          		 if (introFrame[3] < 6){
			              if (frameCount % 4 == 0){
			                  		introFrame[3]++;
			                  		}
			                   		}
			                    		else{
			          		introFrame[3] = 0;
			          		}
			          		
			          		for(int n = 0; n < xPos.length; n++){
					// Each intro frame has its own y in introFrameY, so the figure keeps its footing
					// while frames of different heights are swapped.
					switch(introFrame[n]){
						case 0:
						g.drawImage(athleteFrames[0],  xPos[n], introFrameY[0],  g.TOP | g.HCENTER);
						break;
						
						case 1:
						g.drawImage(athleteFrames[1],  xPos[n], introFrameY[1],  g.TOP | g.HCENTER);
						break;
						
						case 2:
						g.drawImage(athleteFrames[2],  xPos[n], introFrameY[2],  g.TOP | g.HCENTER);
						break;
						
						case 3:
						g.drawImage(athleteFrames[3],  xPos[n], introFrameY[3],  g.TOP | g.HCENTER);
						break;
						
						case 4:
						g.drawImage(athleteFrames[4],  xPos[n], introFrameY[4],  g.TOP | g.HCENTER);
						break;
						
						case 5:
						g.drawImage(athleteFrames[5],  xPos[n], introFrameY[5],  g.TOP | g.HCENTER);
						break;
						
						case 6:
						g.drawImage(athleteFrames[6],  xPos[n], introFrameY[6],  g.TOP | g.HCENTER);
						break;
					}	
				}
				break;
				
				// Swim instructions, with textLines rebuilt each frame. The page scrolls up 2 per
				// frame from textY 186 to 60, 63 frames, then holds until textTimer reaches 20 and
				// the race starts.
				case 1:
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, width, height);
				g.drawImage(panel, (midlet.width/2), 0, g.TOP | g.HCENTER);
				midlet.menuCanvas.textLines = new String[]{"-------Swimming-------", "You start with", "a 1.5 km swim.", "Press 4/left & 6/right", "in quick succession to", "build up speed", "", "", "", ""};
				midlet.menuCanvas.drawTextPage(g, midlet.menuCanvas.textLines, textY, 10);
									
				if (textY > 60){
					textY -= 2;
				}
				else{
					textTimer++;
					if(textTimer % 20 == 0){
					subState = 0;
					}
				}
				g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
				break;
				
				case 2:
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, width, height);
				g.drawImage(panel, (midlet.width/2), 0, g.TOP | g.HCENTER);
				midlet.menuCanvas.textLines = new String[]{"--------Biking--------", "Press numbers", 
				"appearing on the", "screen in the correct", "sequence to build and", 
				"maintain your speed", "", "", "", ""};
				midlet.menuCanvas.drawTextPage(g, midlet.menuCanvas.textLines, textY, 10);
									
				if (textY > 60){
					textY -= 2;
				}
				else{
					textTimer++;
					// Before the bike race starts, newDigitRound deals the first digits and makes
					// rounds 1, which the bike's speed rule treats as the first round.
					if(textTimer % 20 == 0){						
					 newDigitRound();
					 subState = 0;
					}
				}
				g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
				break;
				
				// Run instructions, with the same scroll and hold as the swim page.
				case 3:
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, width, height);
				g.drawImage(panel, (midlet.width/2), 0, g.TOP | g.HCENTER);
				midlet.menuCanvas.textLines = new String[]{"-------Running-------", "Press 4 / Left", "to reduce pace,", 
				"press 6 / right", "to increase pace.", "Conserve your energy",
				"and power to make a", "sprint towards the end", "", ""};			
				midlet.menuCanvas.drawTextPage(g, midlet.menuCanvas.textLines, textY, 10);
									
				if (textY > 60){
					textY -= 2;
				}
				else{
					textTimer++;
					if(textTimer % 20 == 0){
					subState = 0;
					}
				}
				g.drawImage(panel, (midlet.width/2), height,   g.BOTTOM | g.HCENTER);
				break;				
			}	
						
		break;
		
	}
	}
	else{
            // A paused call only draws a white band with PAUSED across the middle; no timer or
            // position changes.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(255, 255, 255);
            g.fillRect(0, (height / 2) - 10, width, 20);
            g.setColor(0, 0, 0);
            g.drawString("PAUSED", width / 2, (height / 2) - 8, g.TOP | g.HCENTER );
         }
	}
	
	/**
	 * The soft keys and pound and star are handled first, then race input or the scorecard's fire
	 * key according to subState. Negative codes pair with number keys: -1 with 2, -2 with 8, -3
	 * with 4, -4 with 6 and -5 with 5.
	 */
	public final void keyPressed(int keyCode) {
	switch (keyCode) {
	
	case -6:
	case Canvas.KEY_STAR:
	// Leaving for the menu works only during an unpaused race; it sets the midlet's state to 15
	// and returns before any input below.
	if(!paused && subState == 0){
		IronMaxTriathlon_N60.state = 15;
		midlet.display.setCurrent(midlet.menuCanvas);
		return;
	}
	break;
	
	case -7:
	case Canvas.KEY_POUND:
		// Pause toggles on any screen, and the repaint shows the banner, or the game again, at
		// once.
		paused = !paused;
		repaint();
	break;
	
	}
	
	// While paused, every other key is ignored.
	if (!paused){
		
	switch(subState){
		case 0:
			switch(keyCode){
				case -5:
				case Canvas.KEY_NUM5:
				// In the race, number keys feed the bike's digit game through checkDigit, and
				// inputTimer is then set to 1 whatever the result.
				switch(sport){
					case 2:
					checkDigit(5);					
					inputTimer = 1;
					break;
				}
				break;
								
				case -4:					
				case Canvas.KEY_NUM6:
				switch(sport){
					// The swim only records which side is held; paint turns the presses into
					// speed.
					case 1:
					heldKey = 6;						
					break;
					case 2:
					checkDigit(6);					
					inputTimer = 1;
					break;
					// The run steps speed by 10 per press within 0 to 100, with 6 faster and 4
					// slower.
					case 3:
					if (speed < 100){
						speed += 10;
						inputTimer = 1;
					}						
					break;
				}					
				break;
				
				case -3:
				case Canvas.KEY_NUM4:					
				switch(sport){
					case 1:
					heldKey = 4;						
					break;
					case 2:
					checkDigit(4);					
					inputTimer = 1;
					break;
					case 3:
					if (speed > 0){
						speed -= 10;
						inputTimer = 1;
					}
					break;
				}				
				
				break;
				
				case -2:
				case Canvas.KEY_NUM8:
				switch(sport){
					case 2:
					checkDigit(8);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case -1:
				case Canvas.KEY_NUM2:
				switch(sport){
					case 2:
					checkDigit(2);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case Canvas.KEY_NUM0:
				switch(sport){
					case 2:
					checkDigit(0);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case Canvas.KEY_NUM1:
				switch(sport){
					case 2:
					checkDigit(1);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case Canvas.KEY_NUM3:
				switch(sport){
					case 2:
					checkDigit(3);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case Canvas.KEY_NUM7:
				switch(sport){
					case 2:
					checkDigit(7);					
					inputTimer = 1;
					break;
				}				
				break;
				
				case Canvas.KEY_NUM9:
				switch(sport){
					case 2:
					checkDigit(9);
					inputTimer = 1;
					break;
				}				
				break;			
			}
					
		break;
				
		case 1:
			switch(keyCode){
				case -5:
				case Canvas.KEY_NUM5:
				// On the scorecard, fire starts the next leg: the start method runs first, then
				// sport advances and the instruction page shows. After the run, fire ends the
				// triathlon.
				switch(sport){
					case 1:
					startBike();
                    sport = 2;
                    subState = 2;
					break;
					
					case 2:
					startRun();
                    sport = 3;
                    subState = 2;
					break;
					
					case 3:
					endTriathlon();					
					break;
				}						
				break;					
			}
					
		break;			
	}
	
	// the fire key unlocks the reached sport in the menu
	if ((keyCode == -5 || keyCode == Canvas.KEY_NUM5) && (sport-1) > midlet.menuCanvas.optionCount){
		// The check runs after sport has advanced, so fire on the swim scorecard makes sport 2 and
		// raises optionCount to 1. Fire presses in the race run it too, and raise optionCount only
		// when it is behind the current leg.
		midlet.menuCanvas.optionCount  = sport-1;
		midlet.menuCanvas.updateOptions();
	}
	}
}	
				
	/**
	 * Only acts in an unpaused race; every other screen ignores releases.
	 */
	public final void keyReleased(int keyCode) {
	if (!paused){				
	switch(subState){
		case 0:
			switch(keyCode){
				case -4:					
				case Canvas.KEY_NUM6:	
				switch(sport){
					case 1:
					// Only the swim uses releases. releasedKey remembers which side was let go,
					// so the next press of the other side counts.
					heldKey = 0;
					releasedKey = 6;
					break;					
				}					
				break;
				case -3:
				case Canvas.KEY_NUM4:					
				switch(sport){
					case 1:
					heldKey = 0;
					releasedKey = 4;					
					break;					
				}					
				break;
			}	
		break;			
	}	
	
}
}

	/**
	 * Starts a new triathlon after the intro: clears total, places the bird at its start, swaps in
	 * the swim images, resets the leg counters and opens the swim instructions.
	 */
	private void startSwimming(){
		total = 0;
		birdX = -36;
		birdY = 196;
		
		// The old references are dropped and a collection requested before loading, so the intro's
		// images are no longer held when the swim's are created.
		digitImages = null;
		background = null;
		backgroundFar = null;
		backgroundNear = null;
		athleteFrames = null;
		finishArch = null;
		finishLine = null;
		birdFrames = null;
		wave = null;
		boat = null;
		boatFrames = null;
		System.gc();
		
		try{
		background = Image.createImage("/bg10.png");
					backgroundNear = Image.createImage("/bg12.png");
					athleteFrames = new Image[5];
					
					athleteFrames[0] = Image.createImage("/m10.png");
					athleteFrames[1] = Image.createImage("/m11.png");		
					athleteFrames[2] = Image.createImage("/m12.png");
					athleteFrames[3] = Image.createImage("/m13.png");
					athleteFrames[4] = Image.createImage("/m14.png");
					finishArch = Image.createImage("/final1.png");
					finishLine = Image.createImage("/fline1.png");
					birdFrames = new Image[2];
					birdFrames[0] = Image.createImage("/bird1.png");
					wave = Image.createImage("/wave.png");
					boat = Image.createImage("/boat.png"); 
					
					boatFrames = new Image[2];
					boatFrames[0] = Image.createImage("/bw1.png"); 
					boatFrames[1] = Image.createImage("/bw2.png");
		}catch(Exception e){
				System.out.println("Error in image loading" + e);
			}		
		// resetCounters runs after loading and leaves total at the 0 set above.
		resetCounters();
		sport = 1;
		subState = 2;
	}
	
	/**
	 * Moves to the bike: the icon continues from stage 6, where the swim leaves it, the counters
	 * reset, and the bike and digit images replace the swim's.
	 */
	private void startBike(){
		stage = 6;	
		resetCounters();
		
		digitImages = null;
		background = null;
		backgroundFar = null;
		backgroundNear = null;
		athleteFrames = null;
		finishArch = null;
		finishLine = null;
		birdFrames = null;
		wave = null;
		boat = null;
		boatFrames = null;
		System.gc();
		
		try{
		background = Image.createImage("/bg2.png"); 
					athleteFrames = new Image[4];
					
					athleteFrames[0] = Image.createImage("/m20.png");
					athleteFrames[1] = Image.createImage("/m21.png"); 
					athleteFrames[2] = Image.createImage("/m22.png");
					athleteFrames[3] = Image.createImage("/m23.png");
					finishLine = Image.createImage("/fline2.png");
					
					digitImages = new Image[10];
					
					digitImages[0] = Image.createImage("/0.png");
					digitImages[1] = Image.createImage("/1.png"); 
					digitImages[2] = Image.createImage("/2.png");
					digitImages[3] = Image.createImage("/3.png");
					digitImages[4] = Image.createImage("/4.png");
					digitImages[5] = Image.createImage("/5.png");
					digitImages[6] = Image.createImage("/6.png");
					digitImages[7] = Image.createImage("/7.png");
					digitImages[8] = Image.createImage("/8.png");
					digitImages[9] = Image.createImage("/9.png");		
		}catch(Exception e){
				System.out.println("Error in image loading" + e);
			}				
	}
	
	/**
	 * Resets counters and loads the run assets. waveY and birdX are set here because
	 * resetCounters() leaves them alone.
	 */
	private void startRun(){
		// The run's icon starts at stage 12, where the bike's last step leaves it.
		stage = 12;
		waveY = 112;
		birdX = 180;
		resetCounters();
		
		digitImages = null;
		background = null;
		backgroundFar = null;
		backgroundNear = null;
		athleteFrames = null;
		finishArch = null;
		finishLine = null;
		birdFrames = null;
		wave = null;
		boat = null;
		boatFrames = null;
		System.gc();
		
		try{
		background = Image.createImage("/bg31.png"); 
					backgroundFar = Image.createImage("/bg32.png");
                    finishLine = Image.createImage("/fline2.png");					
					athleteFrames = new Image[8];
					
					athleteFrames[0] = Image.createImage("/m30.png"); 
					athleteFrames[1] = Image.createImage("/m31.png"); 
					athleteFrames[2] = Image.createImage("/m32.png"); 
					athleteFrames[3] = Image.createImage("/m33.png"); 
					athleteFrames[4] = Image.createImage("/m34.png"); 
					athleteFrames[5] = Image.createImage("/m35.png"); 
					athleteFrames[6] = Image.createImage("/m36.png"); 
					athleteFrames[7] = Image.createImage("/m37.png"); 
					
					wave = Image.createImage("/wave31.png");
					wave2 = Image.createImage("/wave32.png");
					
					birdFrames = new Image[2];
					birdFrames[0] = Image.createImage("/bird31.png");
					birdFrames[1] = Image.createImage("/bird32.png");		
		}catch(Exception e){
				System.out.println("Error in image loading" + e);
				}	
		// resetCounters() zeroes rivalOffset, so the offsets below must be set after this last
		// reset, or they would all be 0.
		resetCounters();
		
		// random offsets for the rival runners
        for(int n = 1; n < rivalOffset.length; n++){
            rivalOffset[n] = 5 + Math.abs(random.nextInt() % 5);
            }
	}
	
	/**
	 * Deals ten fresh digits and starts a round: the count just reached becomes lastCorrect, which
	 * the bike's speed keeps until the new round beats it, and the count and timer restart from 0.
	 */
	private void newDigitRound(){
		
		for(int n = 0; n < digitIndex.length; n++){
                  digitIndex[n] = Math.abs(random.nextInt() % 10);
           }
           rounds++;    
           lastCorrect = inputsCorrect;
           inputsCorrect = 0;            
           inputTimer = 0;
	}
	
	/**
	 * Draws hours, minutes and seconds from x 33 to x 74, each as two digits with a leading zero
	 * below 10: 1 hour, 5 minutes and 42 seconds read 01:05:42.
	 */
	private void drawTimer(Graphics g){
        TextRenderer.drawText(g,"time:", 8, 190, 0);
		TextRenderer.drawText(g, ((seconds < 10) ? (":0" + seconds) : (":" + seconds)), 74, 190, 0);
		TextRenderer.drawText(g, ((minutes < 10) ? (":0" + minutes) : (":" + minutes)), 53, 190, 0);
		TextRenderer.drawText(g, ((hours < 10) ? (" 0" + hours) : (" " + hours)), 33, 190, 0);	
		}
		
	/**
	 * Shows the last leg's placing and score and the running total on three lines starting at the
	 * screen's centre x, around mid height.
	 */
	private void drawStageInfo(Graphics g){
		
		TextRenderer.drawText(g, "stage position: "+ placing, (width/2), (height/2) - 15, Graphics.TOP | Graphics.LEFT);
        TextRenderer.drawText(g, "stage score: "+ stageScore, (width/2), (height/2) - 5, Graphics.TOP | Graphics.LEFT);
        TextRenderer.drawText(g, "total score: "+ total, (width/2), (height/2) + 5, Graphics.TOP | Graphics.LEFT);
		}
	
	/**
	 * With k digits typed correctly, draws the first k steadily and blinks digit k, drawn only on
	 * even frames, each digit 16 pixels right of the one before, from x 16. At 10 correct, a new
	 * round is dealt.
	 */
	private void drawDigitSequence(Graphics g){

                   switch(inputsCorrect){
                        case 0:
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 1:
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 2:
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 3:                            
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
							g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);					
                            
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 4:                            
                             g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                             g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
							 g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);	
							 g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 5:                            
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                           				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[5]],  96, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 6:                          
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[5]],  96, 24, g.TOP | g.HCENTER);
                           				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[6]],  112, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 7:                          
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[5]],  96, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[6]],  112, 24, g.TOP | g.HCENTER);
                           				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[7]],  128, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 8:                            
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[5]],  96, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[6]],  112, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[7]],  128, 24, g.TOP | g.HCENTER);
                           				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[8]],  144, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 9:                            
                            g.drawImage(digitImages[digitIndex[0]],  16, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[1]],  32, 24, g.TOP | g.HCENTER);                           
                            g.drawImage(digitImages[digitIndex[2]],  48, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[3]],  64, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[4]],  80, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[5]],  96, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[6]],  112, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[7]],  128, 24, g.TOP | g.HCENTER);
                            g.drawImage(digitImages[digitIndex[8]],  144, 24, g.TOP | g.HCENTER);
                           				
                            if(frameCount % 2 == 0){
                            g.drawImage(digitImages[digitIndex[9]],  160, 24, g.TOP | g.HCENTER);
                            }
                        break;
                        case 10:
                            newDigitRound();                   	
                        break;                      
           		}
           		// The round's window shrinks by 2 frames per correct digit, from 30 with none to
           		// 12 with nine, and the round ends when inputTimer reaches a multiple of it. A key
           		// press sets inputTimer to 1, so after 3 correct digits the next key must come
           		// within 23 frames.
           		inputTimer++;           		
           		if (inputTimer > 0 && inputTimer % (30 - (inputsCorrect * 2)) == 0){
           			newDigitRound();
           			} 
           		
			}
	
	/**
	 * A key matching the next expected digit raises the count; any other digit ends the round at
	 * once through newDigitRound. With two of the digits entered and the third digit 1, pressing 1
	 * makes the count 3, and any other key deals a new round with lastCorrect 2.
	 */
	private void checkDigit(int digit){           
                 if (inputsCorrect < digitIndex.length && digit == digitIndex[inputsCorrect]){
                     if(inputsCorrect < 10){
                     inputsCorrect++;
                     inputTimer = 0;                               
                     }
                 }
                                
                else{
                newDigitRound();
                }
			}	
					
			/**
			 * Charges energy for the last 30 frames by effort bands of 10, and the cost rises with
			 * effort, from 0 or 2 at effort 10 or less to 15 above 90. Bands with a random term
			 * pick one of two costs: effort 65 costs 9 or 12. At a steady top speed, 15 every 30
			 * frames empties the 100-point bar after 7 charges, about 210 frames.
			 */
			private void updateEnergyUsed()
			{
				if (effort >= 0 && effort <= 10) {
				energyUsed += Math.abs(random.nextInt() % 2) * 2;
				}
				
				else if (effort > 10 && effort <= 20) {
				energyUsed += 2;
				}
				
				else if (effort > 20 && effort <= 30) {
				energyUsed += (1 + (Math.abs(random.nextInt() % 2))) * 2;
				}
				
				else if (effort > 30 && effort <= 40) {
				energyUsed += 4;
				}
				
				else if (effort > 40 && effort <= 50) {
				energyUsed += (2 + (Math.abs(random.nextInt() % 2))) * 2;
				}
				
				else if (effort > 50 && effort <= 60) {
				energyUsed += 6;
				}
				
				else if (effort > 60 && effort <= 70) {
				energyUsed += (3 + (Math.abs(random.nextInt() % 2))) * 3;
				}
				
				else if (effort > 70 && effort <= 80) {
				energyUsed += 12;
				}
				
				else if (effort > 80 && effort <= 90) {
				energyUsed += (4 + (Math.abs(random.nextInt() % 2))) * 3;
				}
				
				else if (effort > 90 && effort <= 100) {
				energyUsed += 15;
				}	
			}
			
	/**
	 * Smaller y is further ahead, so the lowest value places first. A tie with a rival counts for
	 * the player, so tied swimmers share the better place.
	 */
	private void endSwim(){
		
		addScore();	
		
		// Checked case by case, the branches set placing to 1 plus the number of rivals with a
		// strictly smaller y: the player at 90 against rivals at 80, 95 and 100 places second.
		if (swimAthletePos[0] > swimAthletePos[1] && swimAthletePos[0] > swimAthletePos[2] && swimAthletePos[0] > swimAthletePos[3]){
			placing = 4;
			subState = 1;
		}
		
		else if (swimAthletePos[0] <= swimAthletePos[1] && swimAthletePos[0] <= swimAthletePos[2] && swimAthletePos[0] <= swimAthletePos[3]){
			placing = 1;
			subState = 1;
		}
		
		else if (swimAthletePos[0] > swimAthletePos[1] && swimAthletePos[0] > swimAthletePos[2] && swimAthletePos[0] <= swimAthletePos[3] || swimAthletePos[0] > swimAthletePos[1] && swimAthletePos[0] <= swimAthletePos[2] && swimAthletePos[0] > swimAthletePos[3] ||
		swimAthletePos[0] <= swimAthletePos[1] && swimAthletePos[0] > swimAthletePos[2] && swimAthletePos[0] > swimAthletePos[3]){
			placing = 3;
			subState = 1;
		}
		
		else if (swimAthletePos[0] <= swimAthletePos[1] && swimAthletePos[0] <= swimAthletePos[2] && swimAthletePos[0] > swimAthletePos[3] || swimAthletePos[0] <= swimAthletePos[1] && swimAthletePos[0] > swimAthletePos[2] && swimAthletePos[0] <= swimAthletePos[3] || swimAthletePos[0] > swimAthletePos[1] && swimAthletePos[0] <= swimAthletePos[2] && swimAthletePos[0] <= swimAthletePos[3]){
			placing = 2;
			subState = 1;			
		}
		
		// Kept apart from placing, which the next leg's end overwrites.
		swimPlacing = placing;
	}
	
	/**
	 * Larger x is further ahead, and each rival counts with its rivalOffset. A tie counts for
	 * the player.
	 */
	private void endBike(){
		
		addScore();	
		
		// The branches set placing to 1 plus the number of rivals whose x plus offset is strictly
		// greater: the player at 96 against rivals at 100, 90 and 96 with offsets of 0 places
		// second.
		if (bikeTeamPos[0] >= bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] >= bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] >= bikeTeamPos[3] + rivalOffset[3]){
			placing = 1;
			subState = 1;		
		}
		
		else if (bikeTeamPos[0] < bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] < bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] < bikeTeamPos[3] + rivalOffset[3]){
			placing = 4;
			subState = 1;			
		}
		
		else if (bikeTeamPos[0] < bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] < bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] >= bikeTeamPos[3] + rivalOffset[3]
		||bikeTeamPos[0] < bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] >= bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] < bikeTeamPos[3] + rivalOffset[3]
		||bikeTeamPos[0] >= bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] < bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] < bikeTeamPos[3] + rivalOffset[3]){
			placing = 3;
			subState = 1;				
		}
		
		else if (bikeTeamPos[0] >= bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] >= bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] < bikeTeamPos[3] + rivalOffset[3]
		||bikeTeamPos[0] >= bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] < bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] >= bikeTeamPos[3] + rivalOffset[3]
		|| bikeTeamPos[0] < bikeTeamPos[1] + rivalOffset[1] && bikeTeamPos[0] >= bikeTeamPos[2] + rivalOffset[2] && bikeTeamPos[0] >= bikeTeamPos[3] + rivalOffset[3]){
			placing = 2;
			subState = 1;			
		}
		
		bikePlacing = placing;		
	}
	
	/**
	 * Rival positions include the rivalOffset values set in startRun. A tie counts for the player.
	 */
	private void endRun(){
		
		addScore();	
		
		// The same count as endBike: 1 plus the rivals strictly ahead once their offsets are
		// added. Against rivals at 104, 95 and 103 with offsets 7, 5 and 9, a player at 110 places
		// third, since 111 and 112 are ahead.
		if (runTeamPos[0] >= runTeamPos[1] + rivalOffset[1] && runTeamPos[0] >= runTeamPos[2] + rivalOffset[2] && runTeamPos[0] >= runTeamPos[3] + rivalOffset[3]){
			placing = 1;
			subState = 1;
		}
		
		else if (runTeamPos[0] < runTeamPos[1] + rivalOffset[1] && runTeamPos[0] < runTeamPos[2] + rivalOffset[2] && runTeamPos[0] < runTeamPos[3] + rivalOffset[3]){
			placing = 4;
			subState = 1;
		}
		
		else if (runTeamPos[0] < runTeamPos[1] + rivalOffset[1] && runTeamPos[0] < runTeamPos[2] + rivalOffset[2] && runTeamPos[0] >= runTeamPos[3] + rivalOffset[3]
		||runTeamPos[0] < runTeamPos[1] + rivalOffset[1] && runTeamPos[0] >= runTeamPos[2] + rivalOffset[2] && runTeamPos[0] < runTeamPos[3] + rivalOffset[3]
		||runTeamPos[0] >= runTeamPos[1] + rivalOffset[1] && runTeamPos[0] < runTeamPos[2] + rivalOffset[2] && runTeamPos[0] < runTeamPos[3] + rivalOffset[3]){
			placing = 3;
			subState = 1;
		}
		
		else if (runTeamPos[0] >= runTeamPos[1] + rivalOffset[1] && runTeamPos[0] >= runTeamPos[2] + rivalOffset[2] && runTeamPos[0] < runTeamPos[3] + rivalOffset[3]
		||runTeamPos[0] >= runTeamPos[1] + rivalOffset[1] && runTeamPos[0] < runTeamPos[2] + rivalOffset[2] && runTeamPos[0] >= runTeamPos[3] + rivalOffset[3]
		|| runTeamPos[0] < runTeamPos[1] + rivalOffset[1] && runTeamPos[0] >= runTeamPos[2] + rivalOffset[2] && runTeamPos[0] >= runTeamPos[3] + rivalOffset[3]){
			placing = 2;
			subState = 1;
		}
	}
	
	/**
	 * Resets per-sport race state. total, stage, placing, waveY, birdX and birdTimer are left alone.
	 * The loop assumes all four-entry arrays share one length.
	 */
	private void resetCounters(){
			
		// Leg timers, speed, input and distance go back to zero, so each leg's clock and stage
		// score start fresh.
		frameCount = 0;
	 	bgScroll = 0;
	 	frameIndex = 0;
		yOffset = 0;
		frameIndex = 0;
		speed = 0;
		effort = 0;
		heldKey = 0;
		releasedKey = 0;
		speedMode = 0;
		speedTimer = 0;
		birdState = 0;
		dist = 0;
		inputsCorrect = 0;
		inputTimer = 0;
		rounds = 0;
		energyUsed = 0;
		effortSum = 0;
		stageScore = 0;
		
		seconds = 0;
		minutes = 0;
		hours = 0;
		boatOffset = 0;
		boatFrame = 0;
		boatState = 0;
		boatSteps = 0;
		// Puts the instruction page back at its starting y, so the next page scrolls in from the
		// bottom.
		textY = 186;
		textTimer = 0;
					
		// Every runner starts from the same spot in each leg: y 160 in the swim and x 0 on the
		// bike and the run.
		for (int n = 0; n < swimAthleteScore.length; n++){
			rank[n] = initRank[n];
			swimAthleteScore[n] = 0;
			swimAthleteState[n] = 0;
			swimAthleteTimer[n] = 0;
			swimAthletePos[n] = 160;
			bikeTeamPos[n] = 0;
			runTeamPos[n] = 0;
			rivalOffset[n] = 0;
			}		
		}
	
	/**
	 * Rewinds the first three intro columns. total and stage stay: the screens after the race
	 * show the total, and a resumed race goes on with both.
	 */
	public final void resetRace(){
       	introFrame[0] = 0;
		introFrame[1] = 0;
		introFrame[2] = 0;
	}
	
	/**
	 * Makes the next showing start a fresh race from the intro: the course map starts over, and
	 * the images are dropped so that showNotify loads the intro's own.
	 */
	public final void startNewGame(){
		stage = 0;
		unloadImages();
	}
	
	/**
	 * Brings back the race that the star key left, running.
	 */
	public final void resume(){
		paused = false;
	}

	
	/**
	 * Called once per leg end, before the placing branches, so total grows by the number of frames
	 * each leg took.
	 */
	private void addScore(){
		total += stageScore;
	}
		
		/**
		 * Reached by fire on the run scorecard: sets the midlet's state to 18 and shows the menu
		 * canvas.
		 */
		private void endTriathlon(){
		IronMaxTriathlon_N60.state = 18;
		midlet.display.setCurrent(midlet.menuCanvas);			
		}
		
		/**
		 * Reached when the run's energy runs out: it sets state 17 instead of 18 and shows the
		 * same menu canvas.
		 */
		private void endTriathlonExhausted(){		
		IronMaxTriathlon_N60.state = 17;
		midlet.display.setCurrent(midlet.menuCanvas);			
		}		
		/**
		 * Requests a repaint of the whole canvas; since paint both draws and advances the game,
		 * each repaint that is serviced is one game frame.
		 */
		public final void refresh()
        {
            repaint(0, 0, width, height);
        }		
	}
