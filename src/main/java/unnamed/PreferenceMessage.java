/*
 * Holds a config, an int value, three booleans and a title, with presence recorded as bits in
 * bitField0. Fresh instances, builders and the shared default all come out of dynamicMethod, and
 * the default is registered with the base class when the class loads.
 */
package unnamed;

public final class PreferenceMessage extends LiteMessage<PreferenceMessage, PreferenceMessageBuilder> implements LiteMessageOrBuilder {

   public static final PreferenceMessage DEFAULT_INSTANCE = new PreferenceMessage();
   public int bitField0;
   public ConfigMessage config;
   public int value;
   public boolean active;
   public boolean enabled;
   public boolean visible;
   public String title = "";

   public static PreferenceMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static PreferenceMessageBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public final boolean isActive() {
      return this.active;
   }

   /**
    * Never returns null: an unset config falls back to ConfigMessage's default instance.
    */
   public final ConfigMessage getConfig() {
      ConfigMessage result = this.config;
      if(result == null) {
         result = ConfigMessage.getDefaultInstance();
      }

      return result;
   }

   /**
    * Tests bit 32 of bitField0; bit 1 marks value and bit 2 marks title.
    */
   public final boolean hasConfigFlag() {
      boolean result;
      if((this.bitField0 & 32) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final int getValue() {
      return this.value;
   }

   public final boolean hasValue() {
      boolean result;
      if((this.bitField0 & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   @Override
   public final Object dynamicMethod(int method, Object arg, Object arg2) {
      // Codes are shifted down by one: method 1 gives byte 1, 3 the message info, 4 a new message,
      // 5 a new builder and 6 the default instance; any other code gives null.
      int index = method - 1;
      Object result = null;
      switch(index) {
      case 0:
         result = (byte)1;
         break;
      case 5:
         result = DEFAULT_INSTANCE;
         break;
      case 2:
         result = newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
         break;
      case 3:
         result = new PreferenceMessage();
         break;
      case 4:
         result = new PreferenceMessageBuilder(null);
      }

      return result;
   }

   static {
      registerDefaultInstance(PreferenceMessage.class, DEFAULT_INSTANCE);
   }

   /**
    * Marks title as set in bitField0 even when the new text is empty.
    */
   public static void setTitle(PreferenceMessage message, String title) {
      message.bitField0 |= 2;
      message.title = title;
   }
}
