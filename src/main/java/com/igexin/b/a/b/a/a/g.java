/*
 * Forwards callbacks to its owning d: data goes to d.access$2700, events send message 3 on its o,
 * and exceptions reach a.b before b().
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.a;

class g implements com.igexin.b.a.b.a.a.a.c {
   final d a_3;

   g(d owner) {
      this.a_3 = owner;
   }

   @Override
   public void a(k data) {
      d.access$2700(this.a_3, data);
   }

   @Override
   public void a(com.igexin.b.a.b.e event) {
      this.a_3.o.sendEmptyMessage(3);
   }

   @Override
   public void a(Exception error) {
      a.b(d.e_2 + "|w ex = " + error.toString());
      this.a_3.b();
   }
}
