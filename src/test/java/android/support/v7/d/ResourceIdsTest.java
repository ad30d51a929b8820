/*
 * Robolectric tests that check the generated R id classes against the resources the runtime
 * actually loads. One test walks every nested class of R, keeping only int fields through ids(),
 * and checks that each id maps back to the same type and entry name. The others spot-check strings
 * and drawable classes for media route, AppCompat and notification resources. Each then calls
 * assertResolve, which uses named() to pick fields by name prefix and loads each one through the
 * shared Robolectric context.
 */
package android.support.v7.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everyIdNamesTheResourceOfItsTypeAndName() throws Exception {
		Resources resources = context.getResources();
		int count = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : ids(type)) {
				// The id fields are static, so getInt takes a null receiver.
				int id = field.getInt(null);
				// The nested class's simple name must equal the resource type name; for example,
				// string/mr_chooser_title must come back as "string" plus "mr_chooser_title".
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
				count++;
			}
		}
		// The total across every nested class must be exactly 346, so adding or removing a
		// resource means changing this number.
		assertEquals(346, count);
	}

	@Test
	public void mediaRouteButtonAndDialogs() throws Exception {
		assertEquals("Cast to", context.getString(R.string.mr_chooser_title));
		assertTrue(context.getDrawable(R.drawable.mr_button_dark) instanceof StateListDrawable);
		assertTrue(context.getDrawable(R.drawable.mr_button_connecting_dark) instanceof AnimationDrawable);
		assertTrue(context.getDrawable(R.drawable.ic_mr_button_connected_00_dark) instanceof BitmapDrawable);
		assertResolve("mr_", "ic_mr_button_", "ic_group_", "ic_media_", "ic_vol_type_", "ic_audiotrack_",
				"ic_dialog_close_");
	}

	@Test
	public void appCompatWidgets() throws Exception {
		assertEquals("Done", context.getString(R.string.abc_action_mode_done));
		assertEquals("Search", context.getString(R.string.search_menu_title));
		assertTrue(context.getDrawable(R.drawable.abc_vector_test) instanceof VectorDrawable);
		assertTrue(context.getDrawable(R.drawable.tooltip_frame_dark) instanceof GradientDrawable);
		// "search_menu_title" is a whole name passed as a prefix, so it matches that string and
		// any name that extends it.
		assertResolve("abc_", "search_menu_title", "tooltip_frame_");
	}

	@Test
	public void notifications() throws Exception {
		assertEquals("999+", context.getString(R.string.status_bar_notification_info_overflow));
		assertTrue(context.getDrawable(R.drawable.notification_bg) instanceof StateListDrawable);
		assertTrue(context.getDrawable(R.drawable.notification_bg_normal) instanceof NinePatchDrawable);
		assertResolve("notification_", "notify_panel_", "status_bar_notification_");
	}

	/** Each string whose name starts with one of the prefixes has text, and each such drawable inflates. */
	private void assertResolve(String... prefixes) throws Exception {
		for (Field field : named(R.string.class, prefixes)) {
			assertFalse(field.getName(), context.getString(field.getInt(null)).isEmpty());
		}
		for (Field field : named(R.drawable.class, prefixes)) {
			assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
		}
	}

	private static List<Field> named(Class<?> type, String... prefixes) {
		List<Field> fields = new ArrayList<>();
		for (Field field : ids(type)) {
			for (String prefix : prefixes) {
				if (field.getName().startsWith(prefix)) {
					fields.add(field);
					// Stopping at the first matching prefix adds a field only once, even when
					// several prefixes match its name.
					break;
				}
			}
		}
		return fields;
	}

	/** The id fields of one class of R: Robolectric adds a field of its own to the classes it loads. */
	private static List<Field> ids(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Field field : type.getFields()) {
			// Any field that is not a plain int, such as an int array, is skipped.
			if (field.getType() == int.class) {
				fields.add(field);
			}
		}
		return fields;
	}
}
