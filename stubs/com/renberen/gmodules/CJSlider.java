/* Stand-in for the maker's com.renberen.gmodules.CJSlider, which can't be had:
   written from its callers (LinxDVI cable equalizer, PanAndZoomControlFrame zoom). */
package com.renberen.gmodules;

import com.renberen.cmdproc.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A slider drawn from a track image and a thumb image. Geometry, in pixels of the component:
 * trackPos is where the track image is drawn; the thumb image's top-left corner travels from
 * thumbStart (one end) to thumbEnd (other end). Horizontal (0): min at the left. Vertical (1):
 * max at the top. A missing (or 1x1 placeholder) image is replaced by a drawn track or thumb.
 * Pressing or dragging reports (true, name, value) when the value changes, release (false, ...).
 */
public class CJSlider extends JComponent {
	static final long serialVersionUID = 1L;

	private final String name;
	private final boolean vertical;
	private final Image track, thumb;
	private final Point trackPos, thumbStart, thumbEnd;
	private final CSliderEventListener listener;
	private int min = 0, max = 100, value = 0, grab;
	private boolean ticks;

	/**
	 * @param resPath resource folder of the images, e.g. "resources/images/"
	 * @param unused1 not used (always null)
	 * @param unused2 not used (always null)
	 */
	public CJSlider(String name, int orientation, String resPath, String unused1, String trackImg, String thumbImg,
			String unused2, Point trackPos, Point thumbStart, Point thumbEnd, CSliderEventListener l) {
		this.name = name;
		vertical = orientation == 1;
		track = image(resPath, trackImg);
		thumb = image(resPath, thumbImg);
		this.trackPos = trackPos;
		this.thumbStart = thumbStart;
		this.thumbEnd = thumbEnd;
		listener = l;
		Dimension t = thumbSize();
		setPreferredSize(new Dimension(Math.max(thumbEnd.x + t.width, trackPos.x + trackSize().width),
				Math.max(thumbEnd.y + t.height, trackPos.y + trackSize().height)));
		MouseAdapter m = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!isEnabled()) return;
				int along = vertical ? e.getY() : e.getX(), at = thumbAt(), len = along(thumbSize());
				grab = along >= at && along < at + len ? along - at : len / 2;
				moveTo(along);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (isEnabled()) moveTo(vertical ? e.getY() : e.getX());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (isEnabled() && listener != null) listener.SliderValueChanged(false, CJSlider.this.name, value);
			}
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	private static Image image(String folder, String file) {
		byte[] b = file == null ? null : ResourceManager.GetResource(folder, file);
		if (b == null) return null;
		ImageIcon i = new ImageIcon(b);
		return i.getIconWidth() > 1 && i.getIconHeight() > 1 ? i.getImage() : null;
	}

	private int along(Dimension d) {
		return vertical ? d.height : d.width;
	}

	private Dimension thumbSize() {
		if (thumb != null) return new Dimension(thumb.getWidth(null), thumb.getHeight(null));
		return vertical ? new Dimension(16, 12) : new Dimension(12, 16);
	}

	private Dimension trackSize() {
		if (track != null) return new Dimension(track.getWidth(null), track.getHeight(null));
		return vertical ? new Dimension(6, thumbEnd.y + 12 - trackPos.y) : new Dimension(thumbEnd.x + 12 - trackPos.x, 6);
	}

	private int start() {
		return vertical ? thumbStart.y : thumbStart.x;
	}

	private int span() {
		return Math.max(1, (vertical ? thumbEnd.y : thumbEnd.x) - start());
	}

	/** @return the thumb's position along the track for the current value */
	private int thumbAt() {
		int off = (int) Math.round((double) (value - min) * span() / Math.max(1, max - min));
		return start() + (vertical ? span() - off : off);
	}

	/** Puts the thumb's grab point at the given pixel and reports a changed value. */
	private void moveTo(int along) {
		int off = Math.max(0, Math.min(span(), along - grab - start()));
		if (vertical) off = span() - off;
		int v = min + (int) Math.round((double) off * (max - min) / span());
		if (v == value) return;
		value = v;
		repaint();
		if (listener != null) listener.SliderValueChanged(true, name, value);
	}

	public void SetMinMaxValue(int nMin, int nMax) {
		min = nMin;
		max = Math.max(nMin, nMax);
		SetSliderValueEx(value);
	}

	/** Shows or hides tick marks beside the track. */
	public void SetTickEnabled(boolean f) {
		ticks = f;
		repaint();
	}

	/** Sets the value (clamped to min..max) without telling the listener. */
	public void SetSliderValueEx(int nValue) {
		value = Math.max(min, Math.min(max, nValue));
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Dimension ts = trackSize(), hs = thumbSize();
		if (track != null) g.drawImage(track, trackPos.x, trackPos.y, this);
		else {
			g.setColor(Color.GRAY);
			g.fill3DRect(trackPos.x, trackPos.y, ts.width, ts.height, false);
		}
		if (ticks) {
			g.setColor(Color.DARK_GRAY);
			for (int i = 0; i <= 10; i++) {
				int p = start() + span() * i / 10 + along(hs) / 2;
				if (vertical) g.drawLine(trackPos.x + ts.width + 2, p, trackPos.x + ts.width + 5, p);
				else g.drawLine(p, trackPos.y + ts.height + 2, p, trackPos.y + ts.height + 5);
			}
		}
		int x = vertical ? thumbStart.x : thumbAt(), y = vertical ? thumbAt() : thumbStart.y;
		if (thumb != null) g.drawImage(thumb, x, y, this);
		else {
			g.setColor(isEnabled() ? new Color(96, 128, 200) : Color.LIGHT_GRAY);
			g.fill3DRect(x, y, hs.width, hs.height, true);
		}
	}
}
