package holders;

// Holds one value while a metrics part is built.
public final class WindowBuilder {
   /**
    * Null until a value is stored; the constructor ignores its arguments.
    */
   public Object value;

   // The arguments are the caller's holder kind and slot; the value starts empty.
   public WindowBuilder(int kind, int slot) {
   }
}
