package fenronor.pd.internal;

import java.io.Serializable;

/**
 * One property type that a provider reports, with the provider's name and its confidence.
 */
public class ProviderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String provider;
    public float confidence;
}
