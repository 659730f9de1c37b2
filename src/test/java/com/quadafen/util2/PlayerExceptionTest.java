/*
 * Checks that error codes and pinned resource ids name the app's resources. The other tests check
 * how PlayerException builds its message and handles causes. A PlayerException cause gives a
 * separate copy that keeps its own code, and an ExecutionException cause is replaced by what it
 * wraps.
 */
package com.quadafen.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mtvn.logoandroid.R;
import com.quadafen.android.ResourceIds;
import com.quadafen.android.auth.AuthBridge;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerExceptionTest {

    @Test
    public void errorCodesNameStringResourcesByTheirPinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        // AUTH_ERROR.code is used as a string resource id and must give the same text as
        // R.string.auth_error.
        assertEquals(context.getString(R.string.auth_error), context.getString(AuthBridge.AUTH_ERROR.code));
        assertEquals(R.string.mediagen_fetch_error, ResourceIds.StringIds.mediagen_fetch_error);
        assertEquals(R.attr.keep_aspect_ratio, ResourceIds.AttrIds.keep_aspect_ratio);
    }

    @Test
    public void theMessageCarriesSeverityCodeAndNewestMessageFirst() {
        ErrorCode code = new ErrorCode("TEST_ERROR", "Test failed");
        PlayerException e = PlayerException.create(code, PropertyMap.EMPTY_MAP)
                .addMessage("first")
                .addMessage("second")
                .setSeverity(PlayerException.ErrorSeverity.FATAL);

        assertSame(code, e.getCode());
        assertEquals(List.of("first", "second"), e.getMessages());
        // The split keeps the text before any " {" property block. The message puts severity, code
        // and description first, then the messages newest first, while getMessages keeps them in
        // the order they were added.
        assertEquals("FATAL/TEST_ERROR: Test failed / second / first", e.getMessage().split(" \\{| *}")[0]);
    }

    @Test
    public void aPlayerExceptionCauseIsCopiedAndAnExecutionExceptionUnwrapped() {
        PlayerException original = PlayerException.create(ErrorCode.GENERAL, PropertyMap.EMPTY_MAP).addMessage("a");
        // The copy keeps the original's code, GENERAL, and ignores AUTH_ERROR; a message added to
        // the copy leaves the original's list as ["a"].
        PlayerException copy = PlayerException.create(AuthBridge.AUTH_ERROR, original, PropertyMap.EMPTY_MAP);
        assertNotSame(original, copy);
        assertSame(ErrorCode.GENERAL, copy.getCode());
        copy.addMessage("b");
        assertEquals(List.of("a"), original.getMessages());

        IllegalStateException inner = new IllegalStateException();
        // With an ExecutionException the inner exception becomes the cause and the given code is
        // kept.
        PlayerException unwrapped = PlayerException.create(AuthBridge.AUTH_ERROR, new ExecutionException(inner), PropertyMap.EMPTY_MAP);
        assertSame(inner, unwrapped.getCause());
        assertSame(AuthBridge.AUTH_ERROR, unwrapped.getCode());
    }
}
