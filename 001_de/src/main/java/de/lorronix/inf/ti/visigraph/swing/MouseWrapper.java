package de.lorronix.inf.ti.visigraph.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;

import javax.swing.event.MouseInputListener;

/**
 * Klasse um Mausereignisse weiterzureichen. Sie nimmt Mausereignis-Darsteller
 * entgegen und reicht ihre eigenen Darsteller an diese weiter.
 */
public class MouseWrapper implements MouseInputListener {
	
	/**
	 * Das MouseListener-Delegat.
	 */
	private MouseListener mouseDelegate;
	
	/**
	 * Das MouseMotionListener-Delegat.
	 */
	private MouseMotionListener motionDelegate;
	
	/**
	 * Erzeugt eine neue Darsteller-Weiterleitung, indem sie gleichzeitig ein
	 * Delegat entgegennimmt. Bei diesem Delegat kann entweder ein
	 * MouseListener oder ein MouseMotionListener (oder alle beide Interfaces)
	 * sein. Nicht genutzte Delegate-Darsteller sind automatisch 'null'.
	 *
	 * @param delegate
	 * 		der MouseListener- oder MouseMotionListener-Darsteller
	 */
	public MouseWrapper(EventListener delegate) {
		// A null delegate is rejected before either field is touched.
		if (delegate == null)
			throw new NullPointerException();
		
		// A listener implementing both interfaces lands in both fields, so it receives every event
		// kind.
		if (delegate instanceof MouseListener)
			this.mouseDelegate = (MouseListener) delegate;
		else
			this.mouseDelegate = null;
		
		if (delegate instanceof MouseMotionListener)
			this.motionDelegate = (MouseMotionListener) delegate;
		else
			this.motionDelegate = null;
		
		// After construction at least one field is non-null; a listener of neither type is
		// rejected.
		if (this.mouseDelegate == null && this.motionDelegate == null)
			throw new IllegalArgumentException();
	}
	
	/**
	 * Gibt das Mausereignis-Delegat für beliebige Mausereignisse zurück, sofern
	 * es überhaupt eines gibt.
	 *
	 * @return siehe Beschreibung
	 */
	public EventListener getDelegate() {
		// If the delegate implements both interfaces, both fields hold the same object, so this
		// returns it either way.
		if (this.mouseDelegate != null)
			return this.mouseDelegate;
		else
			return this.motionDelegate;
	}
	
	/**
	 * Setzt ein Delegat, wie es auch im Konstruktor gesetzt werden kann.
	 *
	 * @param delegate
	 * 		der MouseListener- oder MouseMotionListener-Darsteller
	 */
	public void setDelegate(EventListener delegate) {
		if (delegate == null)
			throw new NullPointerException();
		
		if (delegate instanceof MouseListener)
			this.mouseDelegate = (MouseListener) delegate;
		else
			this.mouseDelegate = null;
		
		if (delegate instanceof MouseMotionListener)
			this.motionDelegate = (MouseMotionListener) delegate;
		else
			this.motionDelegate = null;
		
		// By this point both fields have already been overwritten with null, so a rejected
		// argument leaves the wrapper forwarding nothing.
		if (this.mouseDelegate == null && this.motionDelegate == null)
			throw new IllegalArgumentException();
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Events of a kind the delegate does not implement are dropped without error.
		if (this.mouseDelegate != null)
			this.mouseDelegate.mouseClicked(e);
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		if (this.mouseDelegate != null)
			this.mouseDelegate.mouseEntered(e);
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		if (this.mouseDelegate != null)
			this.mouseDelegate.mouseExited(e);
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		if (this.mouseDelegate != null)
			this.mouseDelegate.mousePressed(e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if (this.mouseDelegate != null)
			this.mouseDelegate.mouseReleased(e);
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if (this.motionDelegate != null)
			this.motionDelegate.mouseDragged(e);
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if (this.motionDelegate != null)
			this.motionDelegate.mouseMoved(e);
	}
}
