/*
 * Returns the animation id playing on a scene object, or -1 when the object is null, its
 * renderable is not a DynamicObject, or it has no animation.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class ObjectAnimationReader {
    private static final int DEFAULT_ANIMATION_ID = -1;

    public static int getAnimationId(TileObject tileObject) {
        // The caller must pass a GameObject or null; any other TileObject subtype fails this cast
        // with ClassCastException.
        GameObject gameObject = (GameObject) tileObject;
        if (isNotNull(gameObject) && isNonZero(gameObject.getRenderable() instanceof DynamicObject ? 1 : 0)) {
            DynamicObject dynamicObject = (DynamicObject) gameObject.getRenderable();
            Animation animation = dynamicObject.getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return DEFAULT_ANIMATION_ID;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
