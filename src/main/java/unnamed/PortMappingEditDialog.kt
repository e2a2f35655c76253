package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dalralix.dvr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adds, changes or deletes one UPnP port mapping. UpnpMapperFragment.showEditDialog passes the
 * mapping as arguments (ext_port, int_port, mapped_to, protocol, description, delete_btn for an
 * existing one); the change goes to the gateway through CameraSessionTask (18 adds, 17 deletes)
 * and resultListener hears when it has been sent.
 */
class PortMappingEditDialog : DialogFragment() {

    var resultListener: OnEditResultListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val context = requireContext()
        val padding = ActivityHelper.dpToPx(context, 16)
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        form.setPadding(padding, padding, padding, 0)
        fun field(hint: Int, value: String?, number: Boolean) = EditText(context).also {
            it.setHint(hint)
            it.setText(value)
            it.inputType = if (number) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            form.addView(it)
        }
        val oldExternal = args.getInt("ext_port")
        val oldProtocol = args.getString("protocol")
        val external = field(R.string.port_forwarding_external_port, oldExternal.toString(), true)
        val internal = field(R.string.port_forwarding_internal_port, args.getInt("int_port").toString(), true)
        val target = field(R.string.port_forwarding_mapped_to, args.getString("mapped_to"), false)
        val description = field(R.string.port_forwarding_description, args.getString("description"), false)
        val protocols = arrayOf("TCP", "UDP")
        val protocol = Spinner(context)
        protocol.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, protocols)
        protocol.setSelection(if (oldProtocol == "UDP") 1 else 0)
        form.addView(protocol)
        val existing = args.getBoolean("delete_btn")

        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.port_forwarding_title)
            .setView(form)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val mapping = ConnectionInfo()
                mapping.channel = external.text.toString().toIntOrNull() ?: 0
                mapping.port = internal.text.toString().toIntOrNull() ?: 0
                mapping.host = target.text.toString()
                mapping.user = protocols[protocol.selectedItemPosition]
                mapping.path = description.text.toString()
                // A changed external port or protocol is another mapping: the old one goes first.
                val replaced = existing && (mapping.channel != oldExternal || mapping.user != oldProtocol)
                send(if (replaced) oldMapping(oldExternal, oldProtocol) else null, mapping)
            }
        if (existing) {
            builder.setNeutralButton(R.string.port_forwarding_delete) { _: android.content.DialogInterface, _: Int ->
                send(oldMapping(oldExternal, oldProtocol), null)
            }
        }
        return builder.create()
    }

    private fun oldMapping(externalPort: Int, protocol: String?) = ConnectionInfo().also {
        it.channel = externalPort
        it.user = protocol
    }

    /** Runs on the activity's scope, since the dialog is gone once a button is pressed. */
    private fun send(delete: ConnectionInfo?, add: ConnectionInfo?) {
        val listener = resultListener
        requireActivity().lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (delete != null) CameraSessionTask(arrayListOf<Any?>(delete), null, 17).invokeSuspend(Unit)
                if (add != null) CameraSessionTask(arrayListOf<Any?>(add), null, 18).invokeSuspend(Unit)
            }
            listener?.onEditResult()
        }
    }
}
