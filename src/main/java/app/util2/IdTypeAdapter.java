package app.util2;

import java.lang.reflect.Type;

public class IdTypeAdapter implements g4.t_2<k6.b_2>, g4.k_2<k6.b_2> {
	@Override
	public k6.b_2 a(g4.l_2 json, Type typeOfT, g4.j_2 context) {
		return new k6.b_2(json.e());
	}

	@Override
	public g4.l_2 b(k6.b_2 src, Type typeOfSrc, g4.s_2 context) {
		// The written form is toString(), which the reader must accept back.
		return new g4.r_2(src.toString());
	}

}
