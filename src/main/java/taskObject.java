/**
 * This class serves as a helper object that contains task information.
 */

class taskObject {
	/**
	 * uid identifies the task in getTaskInfo requests.
	 */
	private int uid;
	private String owner;
	private String assignto;
	
	/**
	 * Creates a taskObject object that represents the information that is relevant
	 * to the task.
	 * @param uid the uid of the task
	 * @param owner The owner that created the task
	 * @param assignto The one that the task was assigned to
	 */
	
	public taskObject (int uid, String owner, String assignto) {
		this.uid = uid;
		this.owner = owner;
		this.assignto = assignto;
	}
	
	/**
	 * Returns the UID of the task
	 * @return the uid of the task
	 */
	
	public int getUid() {
		return uid;
	}
	
	/**
	 * Returns the string representation of the task information
	 * @return the string
	 */
		
	public String toString() {
		// The combo box shows this text, so assignto "dev" with uid 42 displays as "dev 42". The
		// owner is stored but not part of the text.
		return assignto + " " + uid;
	}
}
