package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * UpnpMapperFragment's list load (reload launches it on the view's lifecycle): finds the UPnP
 * gateway, reads its public IP (GetExternalIPAddress) and its port mappings (GetGenericPortMappingEntry
 * by index until the gateway answers with an error) off the main thread, then fills the fragment's
 * items the way its adapter reads them (ConnectionInfo: channel external port, port internal port,
 * host target, user protocol, path description, password the enabled flag).
 */
class LoadMappingsCoroutine(private val fragment: UpnpMapperFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val (publicIp, mappings) = withContext(Dispatchers.IO) { readMappings() }
        fragment.selectedKey = publicIp
        fragment.items.addAll(mappings)
        fragment.adapter.notifyDataSetChanged()
        fragment._swipeLayout.isRefreshing = false
        fragment.fabMenu.visibility = View.VISIBLE
        if (mappings.isEmpty()) {
            fragment.toggleEmptyView(true)
        } else {
            fragment.view?.findViewById<View>(android.R.id.text2)?.visibility = View.GONE
        }
    }

    private fun readMappings(): Pair<String?, List<ConnectionInfo>> {
        val mappings = ArrayList<ConnectionInfo>()
        val gateway = CommonUtils.discoverUpnpGateway() ?: return Pair(null, mappings)
        val publicIp = try {
            UpnpGateway.sendSoap(gateway.controlUrl, gateway.serviceType, "GetExternalIPAddress", null)["NewExternalIPAddress"]
        } catch (e: Exception) {
            null
        }
        var index = 0
        while (true) {
            val entry = try {
                UpnpGateway.sendSoap(gateway.controlUrl, gateway.serviceType, "GetGenericPortMappingEntry",
                    linkedMapOf("NewPortMappingIndex" to index.toString()))
            } catch (e: Exception) {
                // The gateway answers past the last entry with a SOAP fault (HTTP 500).
                break
            }
            if (entry["errorCode"] != null) break
            mappings.add(ConnectionInfo().apply {
                channel = entry["NewExternalPort"]?.toIntOrNull() ?: 0
                port = entry["NewInternalPort"]?.toIntOrNull() ?: 0
                host = entry["NewInternalClient"]
                user = entry["NewProtocol"]
                path = entry["NewPortMappingDescription"]
                password = entry["NewEnabled"]
            })
            index++
        }
        return Pair(publicIp, mappings)
    }
}
