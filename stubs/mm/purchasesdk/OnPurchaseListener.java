// Stand-in for the MM billing SDK's listener: the callbacks that Plane implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);

	void onBeforeApply();

	void onBeforeDownload();

	void onAfterApply();

	void onAfterDownload();

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
