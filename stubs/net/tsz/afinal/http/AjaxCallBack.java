// Stand-in for the afinal library's AjaxCallBack: what FinalHttp reports to; each method does nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, 0 when none was had. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
