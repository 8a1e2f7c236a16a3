/*
 * Looks up string resources by name within the package that owns the Play services common strings.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;
import com.google.android.gms.common.internal.Preconditions;

 public class ResourceStrings  {

  public final Resources resources;

  public final String packageName;

  public ResourceStrings(Context context) {
    Preconditions.checkNotNull(context);
    resources = context.getResources();
    packageName = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
  }

  public String getStringByName(String name) {
    int stringId = resources.getIdentifier(name, "string", packageName);
    // getIdentifier returns 0 when nothing matches, so a missing name gives null instead of an
    // exception.
    if (stringId == 0) {
      return null;
    }
    return resources.getString(stringId);
  }
}
