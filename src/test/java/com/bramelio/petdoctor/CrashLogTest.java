/*
 * Checks the crash log round trip. The app's default uncaught exception handler writes a file and
 * stores its path in DBPreferences. Creating UpdateService clears that path and uploads the file,
 * and the backend counts one upload.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.service.UpdateService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A crash is logged to a file, and the next start of UpdateService uploads it. */
public class CrashLogTest extends AppTestBase {

	@Test
	public void crashLogIsSavedThenUploaded() throws Exception {
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("boom"));
		String path = new DBPreferences().getLogFilePath();
		assertTrue(new File(path).length() > 0);

		Robolectric.buildService(UpdateService.class).create();
		assertEquals("", new DBPreferences().getLogFilePath());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.crashLogs() == 1;
			}
		});
	}
}
