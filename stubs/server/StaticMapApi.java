// Part of the local HTTP replacement server (stands in for the remote static map image API): draws a PNG of
// the requested size (iwidth x iheight) in the colour of the requested map type (itype).
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;


public class StaticMapApi extends PathApi {

    /** The map types this API draws, each in its own colour: water blue, land green, sea chart teal. */
    private static final Map<String, Color> MAP_TYPES = new HashMap<>();

    static {
        MAP_TYPES.put("png", new Color(0x4A, 0x90, 0xD9));
        MAP_TYPES.put("map", new Color(0x7B, 0xB6, 0x61));
        MAP_TYPES.put("nautical", new Color(0x2E, 0x8B, 0x8B));
    }

    private static final int MAX_SIZE = 2048;


    public StaticMapApi(String path) {
        super(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String type = request.query("itype") == null ? "png" : request.query("itype");
        Color color = MAP_TYPES.get(type);
        if (color == null) {
            return ApiResponse.text(400, "unknown itype " + type);
        }
        int width;
        int height;
        try {
            width = size(request.query("iwidth"));
            height = size(request.query("iheight"));
        } catch (NumberFormatException e) {
            return ApiResponse.text(400, "bad size");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return ApiResponse.text(500, "cannot draw");
        }
        return ApiResponse.bytes("image/png", out.toByteArray());
    }

    private static int size(String value) {
        int size = value == null ? 256 : Integer.parseInt(value);
        if (size <= 0 || size > MAX_SIZE) {
            throw new NumberFormatException(value);
        }
        return size;
    }
}
