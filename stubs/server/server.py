# Stand-in for the app's backend API server: serves products, banners, settings, images, product pages and APK files from data.json.
"""Usage: python3 stubs/server/server.py [PORT] [DATA_FILE]  (defaults: 8787, data.json beside this script)."""
import html
import json
import os
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
PRODUCTS = DATA["products"]
REPORTS = {"clicks": [], "installed": [], "users": []}
LOCK = threading.Lock()
TYPES = {".png": "image/png", ".apk": "application/vnd.android.package-archive"}
SORTS = {
    "": lambda: PRODUCTS,
    "new_sort": lambda: sorted(PRODUCTS, key=lambda p: p["online_date"], reverse=True),
    "fast_sort": lambda: sorted(PRODUCTS, key=lambda p: p["speed_score"], reverse=True),
    "download_sort": lambda: [p for p in PRODUCTS if p.get("apk")],
    "recommend_sort": lambda: [p for p in PRODUCTS if p.get("recommend")],
}


class Err(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def product(pid):
    return next((p for p in PRODUCTS if p["id"] == str(pid)), None)


def record(kind, entry):
    with LOCK:
        entry["time"] = time.strftime("%Y-%m-%dT%H:%M:%S")
        REPORTS[kind].append(entry)
    print("recorded %s: %s" % (kind, json.dumps(entry)), flush=True)


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        print("%s %s" % (self.requestline, args[1] if len(args) > 1 else ""), flush=True)

    def absolute(self, path):
        """Paths in the data file become URLs of this server, as the request names it."""
        if not path or path.startswith("http"):
            return path
        return "http://%s/%s" % (self.headers.get("Host"), path)

    def send(self, status, body, ctype, extra=()):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for header in extra:
            self.send_header(*header)
        self.end_headers()
        self.wfile.write(body)

    def item(self, p):
        return {"id": p["id"], "product_name": p["product_name"], "package_name": p["package_name"],
                "icon": self.absolute(p["icon"]), "jump_url": self.absolute("page/" + p["id"])}

    def api_product_list(self, body):
        sort = body.get("sort") or ""
        if sort not in SORTS:
            raise Err(400, "unknown sort: %s" % sort)
        return [self.item(p) for p in SORTS[sort]()]

    def api_product_banner(self, body):
        return [{"resource_url": self.absolute(b["resource_url"]), "redirect_type": b["redirect_type"],
                 "redirect_url": self.absolute(b["redirect_url"]) if b["redirect_type"] in ("2", "3") else b["redirect_url"]}
                for b in DATA["banners"]]

    def api_product_pop(self, body):
        return bool(DATA["settings"]["login_pop"])

    def api_product_info(self, body):
        p = product(body.get("pid"))
        if not p:
            raise Err(404, "product not found")
        keys = ("is_login", "total_score", "pass_rate_score", "speed_score", "dunning_score", "loan_description", "interest_template")
        return dict(self.item(p), **{k: p[k] for k in keys})

    def api_product_click(self, body):
        if not body.get("pid"):
            raise Err(400, "pid is required")
        record("clicks", {"pid": str(body["pid"]), "click_type": body.get("click_type")})

    def api_user_register(self, body):
        phone = str(body.get("phone"))
        if not re.fullmatch(r"\+?\d{8,15}", phone):
            raise Err(422, "phone must be 8 to 15 digits")
        user = {"uid": "u%d" % (len(REPORTS["users"]) + 1), "phone": phone, "token": secrets.token_hex(16)}
        record("users", dict(user))
        return user

    def api_app_installed(self, body):
        packages = body.get("packages")
        if not isinstance(packages, list):
            raise Err(400, "packages must be a list")
        record("installed", {"packages": packages})
        return len({p["package_name"] for p in PRODUCTS} & set(packages))

    def do_POST(self):
        m = re.fullmatch(r"/api/(\w+)/(\w+)", self.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            fn = getattr(self, "api_%s_%s" % m.groups(), None) if m else None
            if not fn:
                raise Err(404, "not found")
            answer = {"code": 200, "message": "success", "data": fn(json.loads(raw or b"{}"))}
        except Err as e:
            answer = {"code": e.code, "message": str(e), "data": None}
        self.send(200, json.dumps(answer).encode(), "application/json; charset=utf-8")

    def do_GET(self):
        if self.path == "/api/reports":
            with LOCK:
                return self.send(200, json.dumps(REPORTS, indent=1).encode(), "application/json")
        m = re.fullmatch(r"/files/([\w.-]+)", self.path)
        if m and os.path.isfile(os.path.join(FILES, m.group(1))):
            return self.file(m.group(1))
        m = re.fullmatch(r"/page/(\w+)", self.path)
        if m and product(m.group(1)):
            return self.page(product(m.group(1)))
        self.send(404, b"not found", "text/plain")

    def file(self, name):
        """Sends a file, or its rest from a Range start so that a stopped download resumes."""
        with open(os.path.join(FILES, name), "rb") as f:
            content = f.read()
        ctype = TYPES.get(os.path.splitext(name)[1], "application/octet-stream")
        m = re.fullmatch(r"bytes=(\d+)-", self.headers.get("Range", ""))
        start = int(m.group(1)) if m else 0
        if m and start < len(content):
            return self.send(206, content[start:], ctype, [("Content-Range", "bytes %d-%d/%d" % (start, len(content) - 1, len(content)))])
        self.send(200, content, ctype)

    def page(self, p):
        link = '<a href="%s">Download</a>' % html.escape(self.absolute(p["apk"])) if p.get("apk") else "No app to download for this product."
        body = "<html><body><h1>%s</h1><p>%s</p><p>%s</p></body></html>" % (
            html.escape(p["product_name"]), html.escape(p["loan_description"]), link)
        self.send(200, body.encode(), "text/html; charset=utf-8")


if __name__ == "__main__":
    try:
        server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    except OSError as e:
        print("port %d: %s; another copy is serving" % (PORT, e.strerror), flush=True)
        sys.exit(0)
    print("serving on http://127.0.0.1:%d" % PORT, flush=True)
    server.serve_forever()
