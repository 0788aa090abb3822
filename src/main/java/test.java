/**
 * Takes the text after the last " CERT" in a string, up to the next space or the end; run from
 * main, the sample prints demo.
 */
public class test{
	public test(){
		String str = new String("DOESNT MATTER AS LONG AS THERES A CERTdemo HERE SOMEWHERE");
		System.out.println(getCert(str));
	}
	public String getCert(String inputStr){
		inputStr = inputStr.substring(inputStr.lastIndexOf(" CERT")+5,inputStr.length());
		int cutindex = inputStr.indexOf(" ");
		if (cutindex == -1) cutindex = inputStr.length();
		inputStr = inputStr.substring(0,cutindex);
		return inputStr;
	
	}
	   	public static void main( String args[] ) { 	
	    			new test();
  	}


}
