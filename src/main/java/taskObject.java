/**
 * Task object.
 */
class taskObject {

   private int uid;
   private String owner;
   private String assignto;

   public taskObject(int uid, String owner, String assignto) {
      this.uid = uid;
      this.owner = owner;
      this.assignto = assignto;
   }

   public int getUid() {
      return(uid);
   }

   public String toString() {
      return(uid+":"+assignto);
   }
} // EOC
