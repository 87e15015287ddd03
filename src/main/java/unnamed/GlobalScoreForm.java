/*
 * Performs one HTTP exchange each time run is called, and shows its outcome as the form's single
 * item. Callers set mode, show the form and start a thread on it. run then replaces the contents
 * with a progress line, and later with the server's reply decoded as UTF-8, or with a failure line
 * if opening, writing or reading throws. The Back command sets screen 2 and returns to the menu
 * canvas.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The global scorecard. Each showing talks to the score server at the JAD's Score-Server-URL, on
 * a thread of its own, started where it is shown: mode 1 fetches the list, any other mode first
 * submits the entered name and the run's total ("total name" as the POST body). The form shows
 * the server's answer, or that the connection failed.
 */
public final class GlobalScoreForm extends Form implements CommandListener, Runnable {
	public int mode;
	private final IronMaxTriathlon_N60 midlet;

	GlobalScoreForm(IronMaxTriathlon_N60 midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	public void run() {
		// Clears the previous answer, so that each showing holds exactly one item at a time.
		deleteAll();
		append("Connecting...");
		HttpConnection connection = null;
		String answer;
		try {
			connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server-URL"));
			if (mode != 1) {
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				// With a total of 700 and the name Amy, the body reads "700 Amy".
				out.write((midlet.gameCanvas.total + " " + midlet.scoreForm.name.getString()).getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reads one byte at a time until the end of the stream, so a reply that carries no
			// length is still read whole.
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			answer = new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			answer = "Connection failed";
		}
		// Closing is tried after success and after failure alike; a null connection means that
		// open itself threw.
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			// the answer is read already; a connection that will not close changes nothing
		}
		deleteAll();
		append(answer);
	}

	public void commandAction(Command command, Displayable displayable) {
		IronMaxTriathlon_N60.state = 2;
		midlet.display.setCurrent(midlet.menuCanvas);
	}
}
