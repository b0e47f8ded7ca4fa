package fenronor.pd.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a provider says about one place: the provider's name, its confidence and the property types
 * it reports.
 */
public class ProviderRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String provider;
    public float confidence;
    public List<ProviderInfo> types = new ArrayList<>();
}
