#!/usr/bin/env python3
"""Stand-in for the app's panel server, a program of its own (not compiled into the app).

Answers the splash's check request (a POST to R.string.requestUrl) with the list file named on its
command line, in the format of src/main/res/raw/list, and the connection test's GET (to
R.string.connection_test_url) with 204.
Usage: python3 stubs/panel.py LIST_FILE [PORT]   (PORT defaults to 8765, as in those two URLs)
"""
import http.server
import sys


class Panel(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length", 0)))
        with open(sys.argv[1], "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.send_response(204)
        self.end_headers()


http.server.HTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 8765), Panel).serve_forever()
