package framework;

import creation.CreationEvent;
import creation.Dragable;

import frontend.Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

/**
 * Klasse für das Fachwerksbauteil Bar
 * 
 * @category Framework Element
 */
public class Bar implements FrameworkForce, Paintable, Dragable, DOMWriteable {

	private Joint startJoint;// Start-Knoten
	private Joint endJoint; // End-Knoten
	private int id;
	/**
	 * Bar force. paint draws values below zero in blue, above zero in green and zero in grey.
	 */
	private double magnitude; // Stabkraft

	/**
	 * Default Konstruktor
	 */
	public Bar() {
		// Both joints start null, so a new bar is not created() until both are set.
		reset();
	}

	/**
	 * Konstruktor zum Erstellen der Beziehung mit zwei Knoten Die Knoten müssen
	 * in der selben Nachbarschaft sein, sonst bleibt die Beziehung leer
	 * 
	 * @param startJoint
	 *            Startknoten
	 * @param endJoint
	 *            Endknoten
	 */
	public Bar(Joint startJoint, Joint endJoint) {
		this();// Aufruf des Standard Konstruktors

		// If the joints are not in the same adjacency, the bar stays empty and is not added to
		// Storage. A null startJoint throws.
		if (startJoint.inSameAdjacency(endJoint)) {
			// Start must be set first: with no end set it is accepted directly. The end setter
			// then connects the two joints.
			setStartJoint(startJoint);
			setEndJoint(endJoint);

			// Nachdem der Stab erstellt wurde wird dieser der Storage-Klasse
			// übergeben
			Storage.getStorage().addBar(this);
		}
	}

	/**
	 * Gibt den Startknoten zurück
	 * 
	 * @return Startknoten
	 */
	public Joint getStartJoint() {
		return this.startJoint;
	}

	/**
	 * Setzt den Startknoten
	 * 
	 * @param newStartJoint
	 *            neuer Startknoten
	 * @return true, wenn der Knoten gesetzt wurde
	 */
	public boolean setStartJoint(Joint newStartJoint) {
		// Kontrolle ob der Knoten nicht null ist
		// und ob der Knoten schon fertig ist
		if (newStartJoint != null && newStartJoint.created()) {
			// Kontrolle ob der Endknoten gesetzt ist und in derselben
			// Nachbarschaft liegt
			if (this.endJoint != null && newStartJoint.inSameAdjacency(this.endJoint)) {
				// jetzt wird der neue Startknoten gesetzt
				this.startJoint = newStartJoint;
				// Knoten miteinander verbinden
				this.startJoint.connectNode(this.endJoint, this);
				return true;
			}
			// Ist noch kein Endknoten gesetzt,
			// wird der Knoten sofort akzeptiert
			else if (this.endJoint == null) {
				this.startJoint = newStartJoint;
				return true;
			}
		}
		return false;
	}

	/**
	 * Gibt den Endknoten zurück
	 * 
	 * @return Endknoten
	 */
	public Joint getEndJoint() {
		return this.endJoint;
	}

	/**
	 * Setzt den Endknoten
	 * 
	 * @param newEndJoint
	 *            neuer Endknoten
	 * @return true, wenn der Knoten gesetzt wurde
	 */
	public boolean setEndJoint(Joint newEndJoint) {
		// Kontrolle ob der Knoten nicht null ist
		// und ob der Knoten schon fertig ist
		if (newEndJoint != null && newEndJoint.created()) {
			// Kontrolle ob der Startknoten gesetzt ist und in derselben
			// Nachbarschaft liegt
			if (this.startJoint != null && newEndJoint.inSameAdjacency(this.startJoint)) {
				// jetzt wird der neue Endknoten gesetzt
				this.endJoint = newEndJoint;
				// Knoten miteinander verbinden
				this.startJoint.connectNode(this.endJoint, this);
				return true;
			}
			// Ist noch kein Startknoten gesetzt,
			// wird der Knoten sofort akzeptiert
			else if (this.startJoint == null) {
				this.endJoint = newEndJoint;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns ob ein bestimmter Knoten der Startknoten ist
	 * 
	 * @param testJoint
	 *            zu testender Knoten
	 * @return true, wenn der Knoten der Startknoten ist
	 */
	public boolean isStartJoint(Joint testJoint) {
		// testJoint must not be null. An unset start compares unequal.
		return testJoint.equals(this.startJoint);
	}

	/**
	 * Returns ob ein bestimmter Knoten der Endknoten ist
	 * 
	 * @param testJoint
	 *            zu testender Knoten
	 * @return true, wenn der Knoten der Endknoten ist
	 */
	public boolean isEndJoint(Joint testJoint) {
		return testJoint.equals(this.endJoint);
	}

	/**
	 * Gives back the bar width for a specific magnitude
	 * 
	 * @param magnitude
	 *            Betrag der Stabkraft
	 * @return Linienbreite
	 */
	private double barWidth(double magnitude) {
		// Example: magnitude 0 gives ln(e^-1)+1 = 0, so 0/1.1+0.5 = 0.5. Magnitude 15 gives
		// ln(1.368)+1 ≈ 1.313, so about 1.69. paint passes the absolute value, so the log argument
		// is at least e^-1.
		return (Math.log(magnitude / 15 + Math.exp(-1)) + 1) / 1.1 + 0.5;
	}

	@Override
	public void paint(Graphics graphics) {
		// Zeichne das Fachwerk nur, wenn es fertig ist
		if (created()) {
			Graphics2D g = (Graphics2D) graphics;
			GraphicsHelper h = new GraphicsHelper(g);

			// Default Farbe und Dicke
			Color black = Color.black;
			// 1px Strich
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));

			// Bei Berechnetem Fachwerk Färbung und Dicke beachten

			if (Storage.getStorage().isCalculated()) {
				// Hat das Bauteil Druck oder Zug oder war es nicht aktiv
				// Entsprechende Färbung vornehmen
				if (this.getMagnitude(0) < 0) {
					black = new Color(0, 0, 250);
				} else if (this.getMagnitude(0) > 0) {
					black = new Color(0, 200, 0);
				} else if (this.getMagnitude(0) == 0) {
					black = new Color(80, 80, 80);
				}

				// Linie noch entsprechend der Kraft veränderten lassen
				g.setStroke(new BasicStroke((float) this
						.barWidth(Math.abs(this.getMagnitude(0))),
						BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			}

			// Farbe wird gesetzt
			g.setColor(black);

			// Linie zeichnen
			h.drawBar(new Position(this.getStartJoint().getPoint()),
					new Position(this.getEndJoint().getPoint()), 2.4);

			// Wenn in den Einstellungen ausgewählt wurde,
			// sollen die Bezeichnungen angezeigt werden
			// wird hier gezeichnet
			if (Settings.getSettings().getBoolean("drawBarLabels")) {
				double deltaX = getEndJoint().getPoint().getX()
						- getStartJoint().getPoint().getX();
				double deltaY = getEndJoint().getPoint().getY()
						- getStartJoint().getPoint().getY();

				// Zunächst wird der mittelpunkt bestimmt
				Point2D startPoint = getStartJoint().getPoint();
				// The label sits at the midpoint, rotated by the direction angle. Joints (0,0) and
				// (4,2) put it at (2,1).
				Position textPos = new Position(startPoint.getX() + deltaX / 2,
						startPoint.getY() + deltaY / 2, getDirection().angle());

				// The label is "S" plus the bar's current index in Storage.
				h.drawString("S" + Storage.getStorage().indexOf(this),
						6, textPos);
			}

		}
	}

	@Override
	public boolean created() {
		return this.startJoint != null && this.endJoint != null;
	}

	@Override
	public void reset() {
		this.startJoint = null;
		this.endJoint = null;
	}

	@Override
	public void getMouseDrag(CreationEvent event) {
		// Tu nichts
		if (!created()) {
		}
	}

	@Override
	public void getMouseMove(CreationEvent startEvent, CreationEvent endEvent) {
		// Beim Mouse Move wird erstes Event gehalten und zweites durchgereicht
		if (!created()) {
			// Each move replays both events: the start comes from startEvent and the end from
			// endEvent.
			this.startJoint = null;
			getMouseClick(startEvent);
			// Das Gleiche noch ein Mal für den End-Punkt
			if (this.startJoint != null) {
				getMouseClick(endEvent);
			}

			// If no end could be set, the bar is reset to not created, so the next move starts
			// over.
			if (this.endJoint == null) {
				this.reset();
			}
		}
	}

	@Override
	public void getMouseClick(CreationEvent event) {
		// Clicks do nothing once both joints are set.
		if (!created()) {
			// Nächstgelegenen Knoten abfragen
			Joint nearestJoint = Storage.getStorage().getNearestJoint(
					event.getPoint(), 5.);
			// Hier noch die nächstgelegene Linie abfragen
			// um eine Verschneidung zum erzeugen
			Bar nearestLine = Storage.getStorage().getNearestBar(
					event.getPoint(), 1.5);

			// StartPoint noch nicht gesetzt
			if (this.getStartJoint() == null) {
				// Ein Knoten ist in der Nähe, wir nehmen diesen als Start Knoten
				if (nearestJoint != null) {
					this.setStartJoint(nearestJoint);
				}
				// Es wurde eine Linie gefunden, wir müssen einen neuen Knoten
				// erzeugen, der automatisch auf die Linie gesetzt wird
				else if (nearestLine != null) {
					// Knoten erzeugen
					Joint generatedJoint = new Joint(Storage.round(event
							.getPoint()));

					// Dem Storage übergeben, da es im Framework noch keine
					// anderen Listen gibt und dieser Knoten nicht an einem
					// Bauteil hing
					Storage.getStorage().addJoint(generatedJoint);

					// Knoten als Startknoten festlegen
					this.setStartJoint(generatedJoint);

					// Die Linie spalten und je eine neue den Knoten zuweisen
					// Dem Storage die beiden neuen Linien als Bauteile geben
					// Und die alte Linie Löschen
					Storage.getStorage().addBar(
							new Bar(nearestLine.getStartJoint(), this
									.getStartJoint()));
					Storage.getStorage().addBar(
							new Bar(this.getStartJoint(), nearestLine
									.getEndJoint()));
					Storage.getStorage().removeBar(nearestLine);
				}
			}
			// Endpoint
			else {
				// Ein Knoten ist in der Nähe, wir nehmen diesen als End Knoten
				if (nearestJoint != null) {
					this.setEndJoint(nearestJoint);
				}
				// Es wurde eine Linie gefunden, wir müssen einen neuen Knoten
				// erzeugen, der automatisch auf die Linie gesetzt wird
				else if (nearestLine != null) {
					// Knoten erzeugen
					Joint generatedJoint = new Joint(Storage.round(event
							.getPoint()));

					// Dem Storage übergeben, da es im Framework noch keine
					// anderen Listen gibt und dieser Knoten nicht an einem
					// Bauteil hing
					Storage.getStorage().addJoint(generatedJoint);

					// Knoten als Endknoten festlegen
					this.setEndJoint(generatedJoint);

					// Die Linie spalten und je eine neue den Knoten zuweisen
					// Dem Storage die beiden neuen Linien als Bauteile geben
					// Und die alte Linie Löschen
					Storage.getStorage().addBar(
							new Bar(nearestLine.getStartJoint(), this
									.getEndJoint()));
					Storage.getStorage().addBar(
							new Bar(this.getEndJoint(), nearestLine
									.getEndJoint()));
					Storage.getStorage().removeBar(nearestLine);
				}
				// Kein Knoten ist in der Nähe , Knoten muss erzeugt weden,
				// der Endpunkt bleibt jedoch nur gesetzt wenn er nicht gleich mit
				// dem Startpunkt ist
				else {
					// Knoten erzeugen
					Joint generatedJoint = new Joint(Storage.round(event
							.getPoint()));

					// Dem Storage übergeben, da es im Framework noch keine
					// anderen Listen gibt und dieser Knoten nicht an einem
					// Bauteil hing
					Storage.getStorage().addJoint(generatedJoint);

					// Knoten setzen
					this.setEndJoint(generatedJoint);
				}

				// Wenn Startknoten und Endknoten gleich sind, wird der
				// Endknoten wieder gelöscht
				if (this.endJoint != null && this.endJoint.equals(this.startJoint)) {
					this.endJoint = null;
				}

				// Wenn nun alles fertig ist, wird das Bauteil der Storage
				// Klasse übergeben
				if (this.endJoint != null) {
					Storage.getStorage().addBar(this);
				}
			}
		}
	}

	/**
	 * A single joint always goes to the start position.
	 */
	@Override
	public boolean setJoint(Joint joint) {
		// Routing auf Startknoten
		return setStartJoint(joint);
	}

	@Override
	public Joint getJoint() {
		return getStartJoint();
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public int getForceCount() {
		// Eine Kraft
		return 1;
	}

	@Override
	public boolean isVariable() {
		// Ist Variabel
		return true;
	}

	@Override
	public Vector getDirection() {
		// Positionen
		Point2D first = this.startJoint.getPoint();
		Point2D last = this.endJoint.getPoint();

		// Richtung bestimmen
		double deltaX = first.getX() - last.getX();
		double deltaY = first.getY() - last.getY();
		Vector newDirection = new Vector(deltaX, deltaY);
		newDirection.getNormalized();
		return newDirection;
	}

	@Override
	public Vector getDirection(int i) {
		// Only index 0 exists, matching getForceCount() of 1. Other indices give a zero vector
		// here and 0 in getMagnitude.
		if (i == 0) {
			return getDirection();
		}
		return new Vector(0, 0);
	}

	@Override
	public double getMagnitude(int i) {
		if (i == 0) {
			return this.magnitude;
		}
		return 0;
	}

	@Override
	public void setMagnitude(int i, double newMagnitude) {
		// The index is ignored: any i overwrites the single magnitude.
		this.magnitude = newMagnitude;
	}

	@Override
	public String getDOMString() {
		// References are "joint" plus the joint's index in Storage, so they depend on the current
		// order of joints there.
		return String
				.format(
						"\t\t<bar>\n" +
						"\t\t\t<reference id=\"%s\" />\n" +
						"\t\t\t<reference id=\"%s\" />\n" +
						"\t\t</bar>",
						"joint" + Storage.getStorage().indexOf(this.getStartJoint()),
						"joint" + Storage.getStorage().indexOf(this.getEndJoint()));
	}
}
