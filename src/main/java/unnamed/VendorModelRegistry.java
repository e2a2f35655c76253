/*
 * Holds one brand's model settings keyed by name, plus an alias map from other names to keys of
 * that map. findModel tries a direct lookup first and falls back to resolving an alias, so a name
 * that is missing from both maps yields null.
 */
package unnamed;

import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VendorModelRegistry {
   public String brand;
   public String defaultModel;
   public LinkedHashMap models;
   public LinkedHashMap aliases;
   public ArrayList modelOrder;
   public boolean isCustom;

   public final Map.Entry firstModel() {
      // Returns the first entry in insertion order and throws NoSuchElementException when models
      // is empty.
      return (Map.Entry)this.models.entrySet().iterator().next();
   }

   public final ModelSettings findModel(String modelName) {
      ModelSettings model = (ModelSettings)this.models.get(modelName);
      if (model == null) {
         String canonicalName = (String)this.aliases.get(modelName);
         if (canonicalName != null) {
            model = (ModelSettings)this.models.get(canonicalName);
         }
      }

      return model;
   }
}
