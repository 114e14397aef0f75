package com.telvozo.pos.config;

/**
 * The settings of the restaurant's online ordering site: the order types it takes, its platform
 * address, card payment by Stripe and whether the options are shown without images.
 */
public class SiteConfig {

    private final boolean at_spot;
    private final boolean take_away;
    private final boolean delivery;
    private final boolean platform;
    private final String platfom_url;
    private final boolean stripe;
    private final boolean hide_image_option;

    public SiteConfig(boolean at_spot, boolean take_away, boolean delivery, boolean platform, String platfom_url,
            boolean stripe, boolean hide_image_option) {
        this.at_spot = at_spot;
        this.take_away = take_away;
        this.delivery = delivery;
        this.platform = platform;
        this.platfom_url = platfom_url;
        this.stripe = stripe;
        this.hide_image_option = hide_image_option;
    }

    public boolean isAt_spot() {
        return at_spot;
    }

    public boolean isTake_away() {
        return take_away;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isPlatform() {
        return platform;
    }

    public String getPlatfom_url() {
        return platfom_url;
    }

    public boolean isStripe() {
        return stripe;
    }

    public boolean isHide_image_option() {
        return hide_image_option;
    }
}
