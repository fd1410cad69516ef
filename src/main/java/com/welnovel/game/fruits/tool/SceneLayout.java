/*
 * Reads sprite nodes from a text file in build(), draws them on each update through its own
 * SpriteBatch with the camera's matrix, and, as an InputAdapter, hit-tests touches against them. A
 * touch goes to the TouchListener first; then a child node's visibility follows its
 * propagatesVisibility flag. build must run before update, touchDown or findNode can return
 * anything, and dispose frees the batch.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Sprite nodes read from a layout file, one a line: name,atlasId,region,x,y[,parentName], a
 * parent line coming before its child. A parent stands in for its child while the child is
 * hidden, so the layout draws only the nodes that are no other node's parent.
 */
public final class SceneLayout extends InputAdapter {
    private String path;
    private Camera camera;
    private SpriteAssets assets;
    private SpriteBatch batch;
    private ArrayList<SpriteNode> nodes = new ArrayList<SpriteNode>();
    private TouchListener listener;
    private Vector3 touch = new Vector3();

    public SceneLayout(final String path, final Camera camera, final SpriteAssets assets) {
        this.path = path;
        this.camera = camera;
        this.assets = assets;
        this.batch = new SpriteBatch();
    }

    public final void build() {
        // Lines are split on "\n" and trimmed, so files with \r\n endings still parse; blank lines
        // are skipped.
        String[] lines = Gdx.files.internal(path).readString().split("\n");
        for (String line : lines) {
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            String[] data = line.split(",");

            // Each non-blank line needs at least five comma-separated fields, and the atlas and
            // region in fields 1 and 2 select the sprite.
            SpriteNode node = new SpriteNode(assets.getSprite(data[1], data[2]));
            node.setName(data[0]);
            node.setPosition(Float.parseFloat(data[3]), Float.parseFloat(data[4]));
            if (data.length > 5) {
                // findNode sees only nodes already added, so a parent named later in the file, or
                // not at all, leaves parent null and the node counts as a top-level one.
                node.parent = findNode(data[5]);
            }
            nodes.add(node);
        }
    }

    /**
     * Linear search; the first match wins when two nodes share a name.
     */
    public final SpriteNode findNode(final String name) {
        for (SpriteNode node : nodes) {
            if (name.equals(node.getName())) {
                return node;
            }
        }
        return null;
    }

    public final void setTouchListener(final TouchListener listener) {
        this.listener = listener;
    }

    /**
     * This is checked for every node on every frame, so the draw loop's cost grows with the square
     * of the node count.
     */
    private boolean isParent(final SpriteNode node) {
        for (SpriteNode n : nodes) {
            if (n.parent == node) {
                return true;
            }
        }
        return false;
    }

    public final void update(final float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (SpriteNode node : nodes) {
            if (!isParent(node)) {
                node.draw(batch);
            }
        }
        batch.end();
    }

    @Override
    public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        // unproject maps the screen point, whose y points down, into the camera's space, whose y
        // points up, reusing the single touch vector.
        camera.unproject(touch.set(screenX, screenY, 0));

        // last drawn first; a hidden node is hit too, so that a toggle turns back on
        for (int i = nodes.size() - 1; i >= 0; i--) {
            SpriteNode node = nodes.get(i);
            if (node.hitTest(touch.x, touch.y)) {
                if (listener != null) {
                    listener.onTouch(node);
                }
                // the listener only sets propagatesVisibility; the node shows it here
                if (node.parent != null) {
                    if (node.propagatesVisibility) {
                        node.hide();
                    } else {
                        node.show();
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final void dispose() {
        batch.dispose();
    }
}
