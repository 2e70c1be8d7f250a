// Part of the local HTTP replacement server (stands in for the remote chart tile server that the map engine
// and the offline-map download fetch from): answers GET <path><layer>/<z>/<x>/<y>.png with a 256 x 256 PNG
// tile of that layer, drawn with the tile's own address so that no two tiles are alike.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MapTileApi implements ApiHandler {

    private static final Pattern TILE = Pattern.compile("(\\w+)/(\\d+)/(\\d+)/(\\d+)\\.png");

    /** The layers this server holds, each in its own colour. */
    private static final Map<String, Color> LAYERS = new HashMap<>();

    static {
        LAYERS.put("nautical", new Color(0x2E, 0x8B, 0x8B));
        LAYERS.put("map", new Color(0x7B, 0xB6, 0x61));
        LAYERS.put("aerial", new Color(0x55, 0x6B, 0x2F));
    }

    private final String path;

    /** @param path the folder the layers are served under, with a trailing slash */
    public MapTileApi(String path) {
        this.path = path;
    }

    @Override
    public boolean handles(ApiRequest request) {
        return request.path().startsWith(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        Matcher tile = TILE.matcher(request.path().substring(path.length()));
        if (!tile.matches() || !LAYERS.containsKey(tile.group(1))) {
            return ApiResponse.text(404, "no tile at " + request.path());
        }
        int z = Integer.parseInt(tile.group(2));
        int x = Integer.parseInt(tile.group(3));
        int y = Integer.parseInt(tile.group(4));
        if (z > 20 || x >= (1 << z) || y >= (1 << z)) {
            return ApiResponse.text(404, "no tile at " + request.path());
        }
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(LAYERS.get(tile.group(1)));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.WHITE);
        g.drawString(z + "/" + x + "/" + y, 8, 128);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return ApiResponse.text(500, "cannot draw");
        }
        return ApiResponse.bytes("image/png", out.toByteArray());
    }
}
