// Stand-in for the ad-mediation SDK's Audience Network adapter for image (banner) ads; its class name is the
// source code that tags those requests.
package ad.list;

class HelperComponent {
}
