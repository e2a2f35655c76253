/*
 * Wraps an existing call, origin, for one route. Its request and response are new dx4 and f5a
 * objects built from the given pipelines plus the origin's own request and response. Attributes
 * and y() come from origin, and the application from the constructor. Parameters come from a lazy
 * holder that nq1.s builds with a zr6 initializer, and d() reads its value.
 */
package unnamed;

public final class RoutingCall implements cn5, fj1 {
   public final cn5 origin;
   public final or6 route;
   public final vi1 application;
   public final zk5 parameters;
   public final dx4 request;
   public final f5a response;
   public final pb4 parametersLazy$delegate;

   @Override
   public final ln5 a() {
      return this.request;
   }

   @Override
   public final mn5 h() {
      return this.response;
   }

   public RoutingCall(cn5 origin, or6 route, vi1 application, hl requestPipeline, hl responsePipeline, zk5 parameters) {

      // Must be assigned before the request and response are built, since both read origin.a() and
      // origin.h().
      this.origin = origin;
      this.route = route;
      this.application = application;
      this.parameters = parameters;
      this.request = new dx4(this, requestPipeline, this.origin.a());
      this.response = new f5a(this, responsePipeline, this.origin.h());
      zr6 initializer = new zr6(this, (byte) 0);
      // Only the lazy holder is created here; d() reads its value through getValue.
      this.parametersLazy$delegate = nq1.s(fd4.NONE, initializer);
   }

   @Override
   public final vi1 V() {
      return this.application;
   }

   @Override
   public final zk5 d() {
      pb4 lazy = this.parametersLazy$delegate;


      return (zk5)lazy.getValue();
   }

   @Override
   public final zd1 getAttributes() {
      return this.origin.getAttributes();
   }

   @Override
   public final rk y() {
      return this.origin.y();
   }

   @Override
   public final String toString() {
      // The label reads RoutingApplicationCall and names only the route.
      return "RoutingApplicationCall(route=" + this.route + ")";
   }
}
