/*
 * A JButton that paints its own rounded, gradient-filled face and two-line bevelled outline in
 * place of the look and feel's. Content-area filling and border painting are switched off, so the
 * painting in paintComponent is what shows, with super.paintComponent adding text and icon on top.
 * The white flag picks a lighter palette, rounder corners and a yellow rollover bottom.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The Class GUIButton.
 */
public final class GUIButton extends JButton {
	
	/** The gradient. */
	private GradientPaint gradient;
	
	/** The white. */
	private final boolean white;
	
	/**
	 * Instantiates a new gUI button.
	 *
	 * @param text the text
	 */
	public GUIButton(final String text) {
		// Delegates with white set to false.
		this(text, false);
	}
	
	/**
	 * Instantiates a new gUI button.
	 *
	 * @param text the text
	 * @param white the white
	 */
	public GUIButton(final String text, final Boolean white) {
		// This setup is repeated in the icon constructor below, so a change here needs the same
		// change there.
		super(text);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont(new Font("Thoma", Font.BOLD, 12));
		this.setForeground(Color.BLACK);
		// Not focusable, so clicking gives the button no keyboard focus or focus ring.
		this.setFocusable(false);
		// white must not be null, since it unboxes into the primitive field.
		this.white = white;
	}
	
	/**
	 * Instantiates a new gUI button.
	 *
	 * @param text the text
	 * @param icon the icon
	 */
	public GUIButton(final String text, final ImageIcon icon) {
		this(text, false, icon);
	}
	
	/**
	 * Instantiates a new gUI button.
	 *
	 * @param text the text
	 * @param white the white
	 * @param icon the icon
	 */
	public GUIButton(final String text, final boolean white, final ImageIcon icon) {
		super(text, icon);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont(new Font("Thoma", Font.BOLD, 12));
		this.setForeground(Color.BLACK);
		this.setFocusable(false);
		this.white = white;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(final Graphics g) {
		Color topColor = new Color(227, 228, 232);
		Color bottomColor = new Color(165, 185, 204);
		Color rolloverTopColor = new Color(255, 255, 255);
		Color rolloverBottomColor = new Color(223, 223, 223);
		final Color pressedColor = Color.GRAY;
		// Corner arcs: r for the outer outline and the fill, r2 for the inner outline.
		int r = 8;
		int r2 = 6;
		// White buttons keep the white rollover top but change the other colours and use larger
		// arcs, 15 and 14.
		if (white) {
			topColor = new Color(255, 255, 255);
			bottomColor = new Color(245, 245, 245);
			rolloverBottomColor = new Color(251, 238, 2);
			r = 15;
			r2 = 14;
		}
		// A copy of the Graphics, so the hint, clip and paint changes stay local; it is disposed
		// before super paints.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final int h = this.getHeight();
		final int w = this.getWidth();
		final ButtonModel bm = this.getModel();
		if (bm.isEnabled()) {
			// Set on every paint because the disabled branch turns the text gray.
			this.setForeground(Color.BLACK);
			if (bm.isRollover()) {
				gradient = new GradientPaint(0.0F, 0.0F, rolloverTopColor, 0.0F, h, rolloverBottomColor, true);
			} else {
				gradient = new GradientPaint(0.0F, 0.0F, topColor, 0.0F, h, bottomColor, true);
			}
		} else {
			this.setForeground(Color.GRAY);
			// Disabled buttons get a flat gray fill (192, 192, 192) whatever the rollover state.
			gradient = new GradientPaint(0.0F, 0.0F, new Color(192, 192, 192), 0.0F, h, new Color(192, 192, 192),
					true);
		}
		g2.setPaint(gradient);
		GradientPaint gp2,
		gp3;
		// Pressed overrides the fill with flat gray and swaps the outline gradients, dark at the
		// top, so the button looks sunken instead of raised.
		if (bm.isPressed()) {
			gradient = new GradientPaint(0.0F, 0.0F, pressedColor, 0.0F, h, pressedColor, true);
			g2.setPaint(gradient);
			gp2 = new GradientPaint(0.0F, 0.0F, new Color(0, 0, 0), 0.0F, h - 1, new Color(100, 100, 100));
			gp3 = new GradientPaint(0.0F, 1.0F, new Color(0, 0, 0, 50), 0.0F, h - 3, new Color(255, 255, 255, 100));
		} else {
			gp2 = new GradientPaint(0.0F, 0.0F, new Color(100, 100, 100), 0.0F, h - 1, new Color(0, 0, 0));
			gp3 = new GradientPaint(0.0F, 1.0F, new Color(255, 255, 255, 100), 0.0F, h - 3, new Color(0, 0, 0, 50));
			gradient = new GradientPaint(0.0F, 0.0F, topColor, 0.0F, h, bottomColor, true);
		}
		// The fill is clipped to the rounded rectangle so its corners stay transparent; the old
		// clip is restored afterwards so the outlines draw unclipped.
		final RoundRectangle2D.Double r2d = new RoundRectangle2D.Double(0, 0, w - 1, h - 1, r, r);
		final Shape clip = g2.getClip();
		g2.clip(r2d);
		g2.fillRect(0, 0, w, h);
		g2.setClip(clip);
		g2.setPaint(gp2);
		g2.drawRoundRect(0, 0, w - 1, h - 1, r, r);
		g2.setPaint(gp3);
		// The inner outline is inset by 1 px with the smaller arc r2, giving the two-line bevel.
		g2.drawRoundRect(1, 1, w - 3, h - 3, r2, r2);
		g2.dispose();
		// Runs last so text and icon draw over the custom face.
		super.paintComponent(g);
	}
}
