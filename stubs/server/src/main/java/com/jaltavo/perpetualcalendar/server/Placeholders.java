package com.jaltavo.perpetualcalendar.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, written for this project: the plain placeholder images that the
 * stand-in's data names (ad and banner images, avatars, game icons). An image path says its own
 * size and colour, "img/&lt;name&gt;-&lt;w&gt;x&lt;h&gt;-&lt;rrggbb&gt;.png", and the server draws that solid-colour
 * PNG on request.
 */
final class Placeholders {

    private static final Pattern NAME = Pattern.compile("[a-z0-9_]+-(\\d{1,4})x(\\d{1,4})-([0-9a-f]{6})\\.png");
    private static final int MAX_SIDE = 2400;

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private final Map<String, byte[]> cache = new ConcurrentHashMap<String, byte[]>();

    /** Address of a placeholder image on this server, for a client that reached it at base. */
    static String url(String base, String name, int w, int h, String rgb) {
        return base + "img/" + name + "-" + w + "x" + h + "-" + rgb.toLowerCase() + ".png";
    }

    /** The PNG for an image name, or null when the name is not a placeholder name. */
    byte[] png(String name) throws IOException {
        Matcher m = NAME.matcher(name);
        if (!m.matches()) {
            return null;
        }
        int w = Integer.parseInt(m.group(1));
        int h = Integer.parseInt(m.group(2));
        if (w < 1 || h < 1 || w > MAX_SIDE || h > MAX_SIDE) {
            return null;
        }
        byte[] png = cache.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(m.group(3), 16)));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            cache.put(name, png);
        }
        return png;
    }
}
