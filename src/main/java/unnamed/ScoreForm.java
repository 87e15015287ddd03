/*
 * Works on the menu canvas's score arrays. scoreValues holds five ranked rows, plus slot 5, which
 * receives the new total before the insertion. OK inserts the entry by ascending total and
 * refreshes the menu's options. It then either submits to the global server or returns to screen
 * 23.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The name entry for a finished race's total. OK enters the name into the top five, stores them,
 * and hands on to the global submission when the player asked for it, or shows the Top Score
 * page.
 */
public final class ScoreForm extends Form implements CommandListener {
	final TextField name = new TextField("Name", "", 10, TextField.ANY);
	private final IronMaxTriathlon_N60 midlet;

	ScoreForm(IronMaxTriathlon_N60 midlet) {
		super("Enter your name");
		this.midlet = midlet;
		append(name);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		TriathlonCanvas2 menu = midlet.menuCanvas;
		int total = midlet.gameCanvas.total;
		menu.scoreValues[5] = total;
		// A lower total is better: the run goes above the first listed total it beats, and the
		// rows below it move down one, the fifth dropping out.
		for (int i = 0; i < 5; i++) {
			if (total < menu.scoreValues[i]) {
				// Example: with values 500, 600, 700, 800 and 900 and a total of 650, the search
				// stops at i 2. Rows 3 and 2 move down to 4 and 3, 900 drops out, and 650 takes
				// row 2. A total equal to a row goes below it, and a total not below any row
				// changes nothing.
				for (int j = 4; j > i; j--) {
					menu.scoreNames[j] = menu.scoreNames[j - 1];
					menu.scoreValues[j] = menu.scoreValues[j - 1];
				}
				menu.scoreNames[i] = name.getString();
				menu.scoreValues[i] = total;
				break;
			}
		}
		menu.updateOptions();
		if (menu.scoreAccepted) {
			// Any mode other than 1 posts before reading, so mode 0 sends this name and total.
			midlet.globalScoreForm.mode = 0;
			midlet.display.setCurrent(midlet.globalScoreForm);
			new Thread(midlet.globalScoreForm).start();
		} else {
			IronMaxTriathlon_N60.state = 23;
			midlet.display.setCurrent(menu);
		}
	}
}
