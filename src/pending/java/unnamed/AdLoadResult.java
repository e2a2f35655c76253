/*
 * Holds an ad response together with an AdRequest; both references are set once in the
 * constructor.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcch;

public final class AdLoadResult {

	public final zzcch adResponse;
	public final AdRequest adRequest;
	
	
	public AdLoadResult(zzcch adResponse, AdRequest adRequest) {
		this.adResponse = adResponse;
		this.adRequest = adRequest;
	}
	
}
