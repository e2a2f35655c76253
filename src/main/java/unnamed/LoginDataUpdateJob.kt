package unnamed

import com.dalralix.dvr.protocols.wyze.WyzeLogin.LoginData

/**
 * Replaces the first, second and fourth values of the login data and keeps the third.
 */
internal class LoginDataUpdateJob(
    private val newComponent1: String,
    private val newComponent2: String,
    private val newComponent4: String
) {
    /**
     * Copy arguments are positional, so their order must match the constructor's.
     */
    suspend operator fun invoke(data: LoginData): LoginData =
        data.copy(newComponent1, newComponent2, data.component3(), newComponent4)
}
