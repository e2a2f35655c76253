/*
 * Factory that wraps an HTTP client config and turns a URL plus a list of name/value pairs into an
 * HttpCall2. The constructor first submits a task to the client's dispatcher executor and waits up
 * to two minutes for the thread that task ran on. If that thread is the calling thread,
 * construction fails, because a same-thread executor is rejected.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class OkHttpRequestBuilderFactory extends AudioCodecFactory {
	public final HttpClientConfig client;

	public OkHttpRequestBuilderFactory(HttpClientConfig c) {
		ExecutorService executor = c.dispatcher.executorService();

		Thread callingThread = Thread.currentThread();

		// 确认调度器在其他线程上执行任务
		Thread okHttpThread;
		try {
			okHttpThread = (Thread) executor.submit(new CurrentThreadCallable((byte) 0)).get(2, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before converting the interruption into
			// IllegalArgumentException, so code further up can still see it.
			callingThread.interrupt();

			throw new IllegalArgumentException(
							"Unable to verify OkHttp dispatcher executor.", e);
		} catch (Exception e) {
			// Timeouts, rejected submissions and task failures all end as the same
			// IllegalArgumentException, with the cause attached.
			throw new IllegalArgumentException(
							"Unable to verify OkHttp dispatcher executor.", e);
		}

		if (callingThread.equals(okHttpThread)) {
			Checks.fail("OkHttp dispatcher uses same-thread executor. This is not supported by the SDK and may result in dead-locks. Please configure your Dispatcher to use an ExecutorService that runs tasks on separate threads.");
			// Reaching this line raises NullPointerException, so the constructor ends here even if
			// Checks.fail returns.
			throw null;
		}

		// client is assigned only after the executor check passes.
		this.client = c;
	}

	public final HttpCall2 buildRequest(String url, List headers) {
		HttpURL uri = ProtocolUtils.createWriter(url);
		// Headers are added unchecked, in list order; an element that is not a NamePair throws
		// ClassCastException.
		for (NamePair header : (List<NamePair>) headers) {
			String name = header.name;
			String val = header.value;
			uri.addHeaderUnchecked(name, val);
		}
		return new HttpCall2(this, uri);
	}
}
