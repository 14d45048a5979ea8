package profile.edit.state

import com.app.tgtg.model.remote.user.response.EmailStatusResponse

/** The e-mail status as the server gave it, and who asked: 1 a refresh, 2 the user's action. */
class EmailStatusState(val response: EmailStatusResponse, val source: Int)
