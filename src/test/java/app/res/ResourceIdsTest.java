/*
 * Resolves every public static int in AttrIds and DimenIds back to its resource type and entry
 * name, and checks both against the field's own name; it then checks the size of one dimension.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id copied into AttrIds and DimenIds names the same-named resource of the merged resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private static void assertNamesMatch(Class<?> ids, String type) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : ids.getFields()) {
            // getInt(null) reads a static field, and would throw here for an instance field.
            int id = field.getInt(null);
            assertEquals(type + "/" + field.getName(), resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        }
    }

    @Test
    public void idsResolveToTheirResources() throws Exception {
        assertNamesMatch(AttrIds.class, "attr");
        assertNamesMatch(DimenIds.class, "dimen");
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The expected size is 10 dp times the display density, so a density of 2 gives 20 px,
        // within 0.01.
        assertEquals(10f * resources.getDisplayMetrics().density, resources.getDimension(DimenIds.notification_top_pad), 0.01f);
    }
}
