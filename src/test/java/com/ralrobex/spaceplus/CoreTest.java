/*
 * Checks the app's core wiring under Robolectric. The test application is the one instance that
 * every static accessor hands back. ModuleDelegate routes commands to a registered BaseDelegate
 * and throws DelegateException for a name nobody registered. Gray switches start from built-in
 * defaults that a JSON string in GrayConfigStore's preferences can override once loadGrayStates
 * runs again.
 */
package com.ralrobex.spaceplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.fenlenex.filemanager.FileManagerApplication;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.config.GrayConfigStore;
import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationIsTheOneInstance() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FileManagerApplication);
        assertSame(app, FileManagerApplication.getInstance());
        assertSame(app, SpaceApplication.getInstance());
        assertSame(app, SpaceApplication.getContext());
        assertSame(app, SpaceApplication.getAppContext());
    }

    @Test
    public void registeredModuleAnswersItsCommands() {
        ModuleDelegate.getInstance().register("test.module", new BaseDelegate() {
            @Override
            public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
                Bundle result = new Bundle();
                // The result sums the command, the "add" argument and the number of extras, so
                // each caller's inputs can be read back from it.
                result.putInt("result", command + args.getInt("add") + extras.length);
                return result;
            }
        });
        Bundle args = new Bundle();
        args.putInt("add", 5);
        // invoke passes the one extra "x", giving 7 + 5 + 1 = 13. invokeForResult passes no
        // extras, giving 7 + 5 + 0 = 12.
        assertEquals(13, ModuleDelegate.getInstance().invoke("test.module", 7, args, null, "x").getInt("result"));
        assertEquals(12, ModuleDelegate.getInstance().invokeForResult("test.module", 7, args).getInt("result"));
    }

    @Test(expected = DelegateException.class)
    public void unknownModuleIsRefused() {
        // No delegate is registered under this module name here, so the call must throw
        // DelegateException.
        ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 2, null);
    }

    @Test
    public void graySwitchesDefaultsAndJson() {
        Context app = RuntimeEnvironment.getApplication();
        ModuleDelegateHelper.loadGrayStates(app);
        // Before any JSON is saved, commonBatterySaver and abnormalApp are on by default and an
        // unknown name is off.
        assertTrue(ModuleDelegateHelper.isGrayEnabled(app, "commonBatterySaver"));
        assertTrue(ModuleDelegateHelper.isGrayEnabled(app, "abnormalApp"));
        assertFalse(ModuleDelegateHelper.isGrayEnabled(app, "other"));

        app.getSharedPreferences(GrayConfigStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(GrayConfigStore.KEY_CONFIG_JSON, "{\"abnormalApp\":false,\"other\":\"true\"}").commit();
        ModuleDelegateHelper.loadGrayStates(app);
        assertFalse(ModuleDelegateHelper.isGrayEnabled(app, "abnormalApp"));
        assertTrue(ModuleDelegateHelper.isGrayEnabled(app, "other"));
        // commonBatterySaver is absent from the JSON and keeps its default. The saved JSON only
        // counts after loadGrayStates runs again.
        assertTrue(ModuleDelegateHelper.isGrayEnabled(app, "commonBatterySaver"));
    }
}
