/*
 * The system property set by startDictionaryService is the only link between the process it starts
 * and the app. The statics that freshStart clears would otherwise carry one test's searches,
 * history and player into the next, so tests call both in their setup before building an activity.
 */
package com.sylavan.android.sozluk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sylavan.android.sozluk.service.HistoryStore;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the dictionary stand-in (stubs/DictionaryService.java) once for the test JVM
 * and points the app at it; clears the app's statics for a fresh start; takes the network down;
 * waits for the app's running task as the device's main loop would.
 */
final class Host {

	static final String PROPERTY = "sozluk.serviceUrl";

	static synchronized void startDictionaryService() throws Exception {
		// The property doubles as the started flag, so later calls in the same JVM return at once;
		// a test that changes it must put it back.
		if (System.getProperty(PROPERTY) != null)
			return;
		int port;
		// Port 0 lets the OS choose a free port, and the socket is closed again so the child
		// process can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The same JVM's java binary runs the single source file; the path is relative, so the JVM
		// must run from the project root.
		Process service = new ProcessBuilder(java, "stubs/DictionaryService.java", String.valueOf(port))
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
		// Polls every 100 ms until a connection succeeds, giving up after 300 retries (about 30 s)
		// or as soon as the process has exited.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				if (i == 300 || !service.isAlive())
					throw new IllegalStateException("the dictionary stand-in did not start");
				Thread.sleep(100);
			}
		}
		System.setProperty(PROPERTY, "http://127.0.0.1:" + port + "/SearchService.svc");
	}

	/** Clears what the app keeps in statics, as a new start of its process would. */
	static void freshStart() {
		for (String field : new String[] { "savedAdapter", "currentTerm", "historyStack", "searchTask", "lastRequest", "mediaPlayer", "audioUrl" })
			ReflectionHelpers.setStaticField(SylavanSozlukActivity.class, field, null);
		SylavanSozlukActivity.autoCompleteEnabled = true;
		ReflectionHelpers.setStaticField(HistoryStore.class, "instance", null);
	}

	/** The device's network goes down (the host's part). */
	static void goOffline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Types the text into the search field, presses the search button and waits for the answer. */
	static void search(SylavanSozlukActivity activity, String text) throws InterruptedException {
		activity.searchTextView.setText(text);
		activity.findViewById(R.id.searchImageButton).performClick();
		waitForTask();
	}

	/** Runs the main loop until the app's latest search or autocomplete task has finished. */
	static void waitForTask() throws InterruptedException {
		// Up to 400 rounds of 50 ms, about 20 s; each round first runs the main looper's queued
		// messages, so the task's results posted to the main thread get handled.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AsyncTask task = SylavanSozlukActivity.searchTask;
			// No task at all, as after an empty search, counts as finished.
			if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
				return;
			Thread.sleep(50);
		}
		throw new IllegalStateException("the task did not finish");
	}
}
