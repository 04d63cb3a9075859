/*
 * Implements gu.ab_2 by passing each message straight to gu.a; defaultLogger is one shared
 * instance built with level 7.
 */
package app.shopify2;

import com.uxcam.internals.gu;

public final class UxcamLogBridge implements gu.ab_2 {
   public final int level;
   public static final UxcamLogBridge defaultLogger = new UxcamLogBridge(7);

   public UxcamLogBridge(int level) {
      this.level = level;
   }

   @Override
   public void a(String message) {
      gu.a(message);
   }
}
