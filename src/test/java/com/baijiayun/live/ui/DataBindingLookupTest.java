/*
 * Checks that the data-binding mapper refuses a view for the chat item layout when the view has no
 * tag, and when its tag names a different layout.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertThrows;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLookupTest {

    @Test
    public void untaggedOrWronglyTaggedViewsAreRefused() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.item_pad_chat));
        view.setTag("layout/item_handsup_0");
        // Only the mismatched tag must raise IllegalArgumentException; the untagged case above
        // accepts any RuntimeException.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.item_pad_chat));
    }
}
