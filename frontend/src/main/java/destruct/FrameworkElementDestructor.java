package destruct;

import creation.Createable;
import creation.CreationEvent;

import framework.Bar;
import framework.Bearing;
import framework.Storage;

import java.awt.geom.Point2D;

/** Klasse zum Löschen von Elementen des Fachwerks
 * 
 * @category Object Creation
 */
public class FrameworkElementDestructor implements Createable {

	/**
	 * Becomes true after one element is removed and is reported by created(). A click therefore
	 * deletes at most one element until reset() or startDestructor().
	 */
	private boolean destructed = false;

	/** Stoppt den Löschvorgang falls gestartet
	 * 
	 */
	public void stopDestructor() {
		// Marks the destructor as done, so later clicks remove nothing.
		destructed = true;
	}

	/** Startet den Löschvorgang
	 * 
	 */
	public void startDestructor() {
		destructed = false;
	}

	@Override
	public boolean created() {
		// Returnt ob das Bauteil zerstört wurde
		return destructed;
	}

	@Override
	public void getMouseMove(CreationEvent startEvent, CreationEvent endEvent) {
	}

	@Override
	public void getMouseClick(CreationEvent event) {
		// Position an der der Klick stattfand merken
		Point2D clickPoint = event.getPoint();
		Bearing nearestBearing;

		// Priority is bearings, then forces, then joints, then bars. The first hit is removed and
		// the method returns. Hit radius is 3.0 for bearings and joints and 1.5 for forces and
		// bars.
		if (!destructed) {
			// Zerstörungs-Sequenz:
			// (Jeweils Abfragen ob der Mauszeiger über einem Bauteil dieser Art
			// steht)
			// dann entsprechende Methoden der Storage-Klasse aufrufen, um es
			// zu entfernen
			// Bei Auflagern und Stäben außerdem den Knoten löschen, falls
			// dieser frei ist
			// Zuerst Auflager
			if ((nearestBearing = Storage.getStorage().getNearestBearing(
					clickPoint, 3.0)) != null) {
				System.out.println("Auflager");
				Storage.getStorage().removeBearing(nearestBearing);
				// This check runs after the bearing is removed. The joint is deleted only if
				// isFree() then returns true.
				if (nearestBearing.getJoint().isFree()) {
					Storage.getStorage().removeJoint(nearestBearing.getJoint());
				}
				this.destructed = true;
				return;
			}
			// dann Kräfte
			else if (Storage.getStorage().getNearestForce(clickPoint, 1.5) != null) {
				System.out.println("Kraft");
				Storage.getStorage().removeForce(
						Storage.getStorage().getNearestForce(clickPoint, 1.5));
				this.destructed = true;
				return;
			}
			// dann Knoten
			else if (Storage.getStorage().getNearestJoint(clickPoint, 3.0) != null) {
				System.out.println("Knoten");
				Storage.getStorage().removeJoint(
						Storage.getStorage().getNearestJoint(clickPoint, 3.0));
				this.destructed = true;
				return;
			}
			// dann Stäbe
			Bar nearestBar;
			if ((nearestBar = Storage.getStorage().getNearestBar(clickPoint,
					1.5)) != null) {
				System.out.println("Stab");
				Storage.getStorage().removeBar(nearestBar);
				// Both end joints are checked after the bar is removed. Each is deleted only if
				// isFree() then returns true.
				if (nearestBar.getStartJoint().isFree()) {
					Storage.getStorage().removeJoint(nearestBar.getStartJoint());
				}
				if (nearestBar.getEndJoint().isFree()) {
					Storage.getStorage().removeJoint(nearestBar.getEndJoint());
				}
				this.destructed = true;
				return;
			}
		}
	}

	@Override
	public void reset() {
		this.destructed = false;
	}

}
