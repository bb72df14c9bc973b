package android.tour.struct.Info;

/** Login reply: the user id on success, the server's message on failure. */
public class TSUser {
	public String m_userId = "";
	public String m_message = "";
}
