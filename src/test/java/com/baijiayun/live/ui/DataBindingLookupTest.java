package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.databinding.FragmentHandsupListBindingImpl;
import com.baijiayun.live.ui.databinding.FragmentLoadingPadBindingImpl;
import com.baijiayun.live.ui.databinding.FragmentPadErrorBindingImpl;
import com.baijiayun.live.ui.databinding.ItemHandsupBindingImpl;
import com.baijiayun.live.ui.databinding.ItemPadChatBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutItemOnlineUserBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLookupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ViewDataBinding inflate(int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
    }

    @Test
    public void liveUiLayoutsResolveThroughTheAppMapper() {
        ViewDataBinding binding = inflate(R.layout.layout_ppt_menu);
        assertEquals(LayoutPptMenuBindingImpl.class, binding.getClass());
        // the bound root keeps its binding, although the binding clears the root's tag
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
        assertEquals(FragmentHandsupListBindingImpl.class, inflate(R.layout.fragment_handsup_list).getClass());
        assertEquals(FragmentLoadingPadBindingImpl.class, inflate(R.layout.fragment_loading_pad).getClass());
        assertEquals(FragmentPadErrorBindingImpl.class, inflate(R.layout.fragment_pad_error).getClass());
        assertEquals(ItemHandsupBindingImpl.class, inflate(R.layout.item_handsup).getClass());
        assertEquals(ItemPadChatBindingImpl.class, inflate(R.layout.item_pad_chat).getClass());
        assertEquals(LayoutItemOnlineUserBindingImpl.class, inflate(R.layout.layout_item_online_user).getClass());
        assertEquals("_all", DataBindingUtil.convertBrIdToString(BR._all));
        assertEquals("pptviewmodel", DataBindingUtil.convertBrIdToString(BR.pptviewmodel));
        assertNull(DataBindingUtil.convertBrIdToString(11));
    }

    @Test
    public void untaggedOrWronglyTaggedViewsAreRefused() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(context);
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.item_pad_chat));
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(view));
        view.setTag("layout/item_handsup_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.item_pad_chat));
        // a layout of another module, and the multi-root form, give no binding
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_live_room));
        assertNull(mapper.getDataBinder(null, new View[]{view}, R.layout.item_handsup));
        assertEquals(R.layout.layout_ppt_menu, mapper.getLayoutId("layout-sw600dp/layout_ppt_menu_0"));
        assertEquals(0, mapper.getLayoutId("layout/activity_live_room_0"));
        view.setTag("layout/unknown_0");
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(view));
    }
}
