// Draws the PNG images the stand-ins serve (location icons, logos, cover photos) in a location's colour,
// so no image file is kept in the repository.
package stubs.servers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Icons {
	static byte[] png(String color, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color base = Color.decode(color);
		g.setColor(base);
		g.fillRect(0, 0, width, height);
		int d = Math.min(width, height) * 3 / 5;
		g.setColor(Color.WHITE);
		g.fillOval((width - d) / 2, (height - d) / 2, d, d);
		g.setColor(base.darker());
		g.fillOval((width - d / 2) / 2, (height - d / 2) / 2, d / 2, d / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
