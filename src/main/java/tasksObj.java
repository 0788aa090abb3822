import java.util.Scanner;
import java.util.StringTokenizer;

/* 
	tasksObj is an object to store the details of a single task. 
*/

public class tasksObj{
	// The variables to hold the object details 
	private int uid,active;
	private String grp,owner,assignto,description,started,expectedend,completedate;
	private double complete;
	// The task class constructor 

	public tasksObj(int uid,String grp,String owner, String assignto, String description, double complete, int active,String started,String expectedend, String completedate){
		this.uid = uid;
		this.grp = grp;
		this.owner = owner;
		this.assignto = assignto;
		this.description = description;
		this.complete = complete;
		this.active = active;
		this.started = started;
		this.expectedend = expectedend;
		this.completedate = completedate;
	}
	// get and set 
	public int getUid(){
		return uid;
	}
	public void setUid(int uid){
		this.uid = uid; 
	}
	public String getGroup(){
		return grp;
	}
	public void setGroup(String gid){
		this.grp = gid; 
	}
	public String getOwner(){
		return owner;
	}
	public void setOwner(String owner){
		this.owner = owner; 
	}
	public String getAssignedTo(){
		return assignto;
	}
	public void setAssignedTo(String assignto){
		this.assignto = assignto; 
	}
	/*
		getDescription() returns the description with each delimited
		part on its own line. 
	*/
	public String getDescription(){
		Scanner st = new Scanner(description).useDelimiter("\\|\\|\\|");
		String text = "";
		while(st.hasNext()){
			text +=st.next()+"\n";
		}
		return text;
	}
	/*
		setDescription() returns the description with each line
		followed by the ||| delimeter
	*/
	public String setDescription(){
		StringTokenizer st = new StringTokenizer(description,"\n");
		String text = "";
		while(st.hasMoreTokens()){
			text +=st.nextToken()+"|||";
		}
		return text;
	}

	public double getComplete(){
		return complete;
	}
	public void setComplete(double complete){
		this.complete = complete;
	}
	public boolean isActive(){
		if(active==1)return true;
		return false;
	}
	public void setActive(){
		this.active = 1;
	}
	public void setUnActive(){
		this.active = 0;
	}
	public String getStartDate(){
		return started;
	}
	public void setStartDate(String started){
		this.started = started; 
	}
	public String getExpectedEnd(){
		return expectedend;
	}
	public void setExpectedEnd(String expectedend){
		this.expectedend = expectedend; 
	}
	public String getCompleteDate(){
		return completedate;
	}
	public void setCompleteDate(String completedate){
		this.completedate = completedate; 
	}
	
}
